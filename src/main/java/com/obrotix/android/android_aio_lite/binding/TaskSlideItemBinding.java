/*
 * Binds one swipeable task row: name, description, a freeze or thaw icon, a selection-dependent
 * button icon, and the row and content backgrounds. Three observable slots are watched: 0 for the
 * Tsk item, 1 for that item's Row and 2 for the selection ObservableBoolean. The plain selected
 * flag changes only through setSelected. Dirty bits 1, 2, 4, 8 and 16 stand for item, row,
 * selection observable, selected and full invalidation. executeBindings picks its work by masks of
 * these (19 for row data, 20 and 21 for selection, 24 for the root background) and sets higher
 * bits during the pass to record which branch each condition took.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.drawable.ShapeBuilder;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.task.attr.Status;
import com.obrotix.android.android_aio_lite.model.task.attr.TskFreeze;
import com.obrotix.android.android_aio_lite.model.task.attr.TskName;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomImageView;
import talvovio.view.listview.SlideItemView;

public class TaskSlideItemBinding extends TskItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        // No included layouts; only the two id-mapped slots below.
        includedLayouts = null;
        sparseIntArray = new SparseIntArray();
        // Slots 7 and 8 hold views that carry only an id, not a binding tag. The constructor hands
        // them to the base class as bindings[7] and bindings[8]: 7 is secondIcon, the edit button
        // (TaskFragment edits on id btn_edit), and 8 is firstIcon, the delete button.
        sparseIntArray.put(R.id.btn_edit, 7);
        sparseIntArray.put(R.id.btn_delete, 8);
    }

    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView describeText;
    @NonNull
    private final CustomImageView iconImage;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final SlideItemView slideItem;
    private long mDirtyFlags;

    public TaskSlideItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, sparseIntArray));
    }
    private TaskSlideItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots; the four views handed to the base include thirdIcon and
        // rootLayout, which are used below.
        super(bindingComponent, root, 3
                , (CustomImageView) bindings[8]
                , (CustomImageView) bindings[7]
                , (CustomImageView) bindings[6]
                , (RelativeLayout) bindings[1]
        );
        this.mDirtyFlags = -1L;
        this.thirdIcon.setTag(null);
        this.rootLayout.setTag(null);
        this.slideItem = (SlideItemView) bindings[0];
        this.slideItem.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.describeText = (TextView) bindings[3];
        this.describeText.setTag(null);
        this.iconImage = (CustomImageView) bindings[4];
        this.iconImage.setTag(null);
        this.contentLayout = (LinearLayout) bindings[5];
        this.contentLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 alone means a full bind, since each of the masks 19, 20, 21, 23 and 24
            // includes it.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 14, 15 and 6 go to setItem, setSelectedObservable and setSelected; a null for id 6
        // fails when the Boolean is unboxed.
        if (14 == variableId) {
            this.setItem((Tsk) variable);
        } else if (15 == variableId) {
            this.setSelectedObservable((ObservableBoolean) variable);
        } else if (6 == variableId) {
            this.setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onTskChanged((Tsk) object, fieldId);
            case 1:
                return this.onRowChanged((Row) object, fieldId);
            case 2:
                return this.onSlidableChanged((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }
    private boolean onTskChanged(Tsk item, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Slot 1 is registered in executeBindings, not by a setter, so it tracks the row read on the
     * last pass that read the item.
     */
    private boolean onRowChanged(Row row, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                    return true;
                }
            default:
                return false;
        }
    }
    private boolean onSlidableChanged(ObservableBoolean selectedObservable, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }


    @Override
    public void setItem(@Nullable Tsk item) {
        // Only the item is registered here; its row is registered on the next executeBindings
        // pass.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();

    }
    @Override
    public void setSelectedObservable(@Nullable ObservableBoolean selectedObservable) {
        // A null observable drops the registration, and executeBindings then treats the row as not
        // selected.
        updateRegistration(2, selectedObservable);
        this.selectedObservable = selectedObservable;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlag;
        synchronized(this) {
            dirtyFlag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Tsk item = this.item;
        ObservableBoolean selectedObservable = this.selectedObservable;
        boolean selected = this.selected;

        long rowFlagSet;
        Row row = null;
        String name = null;
        String describe = null;
        boolean frozen = false;
        Drawable freezeIcon = null;
        // Mask 19 lies inside 23, so this block runs whenever bit 1, 2 or 16 is set. When only bit
        // 4 or 8 is set it is skipped, and row stays null, frozen false and freezeIcon null.
        if ((dirtyFlag & 23L) != 0 && (rowFlagSet = dirtyFlag & 19L) != 0) {
            if (item != null) {
                row = item.getRow();
            }
            // Re-points slot 1 at the current item's row so later Row changes set bit 2; with no
            // item or no row the registration is dropped.
            updateRegistration(1, row);

            TskFreeze tsk_freeze = null;
            TskName tsk_name = null;
            TskFreeze tsk_freeze_1 = null;
            if (row != null) {
                tsk_freeze = row.getTsk_freeze();
                tsk_name = row.getTsk_name();
                describe = row.getDescribe();
                tsk_freeze_1 = row.getTsk_freeze();
            }

            String val1 = null;
            if (tsk_freeze != null) {
                val1 = tsk_freeze.getVal();
            }
            if (tsk_name != null) {
                name = tsk_name.getVal();
            }
            String vall = null;
            if (tsk_freeze_1 != null) {
                vall = tsk_freeze_1.getVal();
            }

            // The same freeze value is read twice: "1" makes frozen true and "0" makes unfrozen
            // true. With "1" the name gets the fixed frozen colour and the thaw icon is shown.
            // With "0" the freeze icon and the status colour are used. Any other value or null
            // sets neither flag, giving the thaw icon with the status colour.
            frozen = ("1").equals(val1);
            if ( rowFlagSet != 0) {
                if ( frozen) {
                    // Bit 2048, meaning not frozen, later enables the status colour computation.
                    dirtyFlag |= 4096;
                } else {
                    dirtyFlag |= 2048;
                }
            }

            boolean unfrozen = ("0").equals(vall);
            if ( (dirtyFlag & 19 ) != 0) {
                if ( unfrozen) {
                    dirtyFlag |= 16384;
                } else {
                    dirtyFlag |= 8192;
                }
            }

            Context thirdIconContext = thirdIcon.getContext();
            if ( unfrozen) {
                freezeIcon = AppCompatResources.getDrawable(thirdIconContext, R.drawable.btn_task_freeze);
            } else {
                freezeIcon = AppCompatResources.getDrawable(thirdIconContext, R.drawable.btn_task_thaw);
            }
        }

        int iconPadding = 0;
        boolean slidable = false;
        int btnIcon = 0;
        // Mask 21 is bits 1, 4 and 16: a new item changes the button icon even when the selection
        // itself did not change.
        if ((dirtyFlag & 21L) != 0) {
            boolean isSelected = false;
            // No observable counts as not selected.
            if (selectedObservable != null) {
                isSelected = selectedObservable.get();
            }

            if ( (dirtyFlag & 20 ) != 0) {
                if ( isSelected) {
                    dirtyFlag |= 64;
                } else {
                    dirtyFlag |= 32;
                }
            }

            if ( (dirtyFlag & 20 ) != 0) {
                // Selected gives padding 10 and turns swiping off; unselected gives 0 and allows
                // it. These values are applied only with bit 4 or 16, as at the end of the method.
                iconPadding = isSelected ? 10 : 0;
                slidable = !isSelected;
            }

            if (item != null) {
                // With no item the icon id stays 0.
                btnIcon = item.getBtnIcon(isSelected);
            }
        }

        GradientDrawable contentBackground = null;
        // Built once per full invalidation, since the stroke and radius do not depend on data.
        if ((dirtyFlag & 16L) != 0) {
            contentBackground = ShapeBuilder.create().stroke(0.5f, -1).
                    radius(0, 3, 3).drawable;
        }

        // Mask 24 is bits 8 and 16: selected sets 1024 for the selected background, otherwise 512
        // for the plain one.
        long rootBackGroundColor_1 = dirtyFlag & 24L;
        if ( rootBackGroundColor_1 != 0) {
            if ( selected) {
                dirtyFlag |= 1024;
            } else {
                dirtyFlag |= 512;
            }
        }

        GradientDrawable selectedBackGroundColor = null;
        if ( (dirtyFlag & 1024) != 0) {
            // Colour -1 is opaque white as an ARGB int.
            selectedBackGroundColor = ShapeBuilder.create().color(-1).
                    radius(3, 0, 0, 3).drawable;
        }

        // only computed when the task is not frozen
        long statusFlags = dirtyFlag & 2048;
        int statusColor = 0;
        // Runs only after the row block chose not frozen, so row is the current one. Status "0"
        // picks the first colour; any other value or null picks the second.
        if ( statusFlags != 0) {
            Status status = null;
            if (row != null) {
                status = row.getStatus();
            }

            String statusVal = null;
            if (status != null) {
                statusVal = status.getVal();
            }
            boolean statusVal1 = ("0").equals(statusVal);
            if ( statusVal1) {
                dirtyFlag |= 256;
            } else {
                dirtyFlag |= 128;
            }

            if ( statusVal1) {
                statusColor = -14606047;
            } else {
                statusColor = -12221991;
            }
        }

        GradientDrawable rootBackGroundColor = null;
        if ( (dirtyFlag & 512) != 0) {
            rootBackGroundColor = ShapeBuilder.create().color(-1).
                    radius(-3).drawable;
        }
        // With bits 8 and 16 clear nothing is applied, so the value is reset to null. Example:
        // setSelected(true) alone gives flags 8, so bit 1024 is set and 512 is not, and the root
        // gets the selected drawable.
        long flagSet = dirtyFlag & 24;
        if ( flagSet != 0) {
            if ( selected) {
                rootBackGroundColor = selectedBackGroundColor;
            }
        } else {
            rootBackGroundColor = null;
        }

        int nameTextCustomTextColor = 0;
        // Uses the same mask 19 as the row block, so frozen and statusColor are the ones computed
        // in this pass.
        long dpFlagSet_1 = dirtyFlag & 19;
        if ( dpFlagSet_1 != 0) {
            if ( frozen) {
                nameTextCustomTextColor = -5000269;
            } else {
                nameTextCustomTextColor = statusColor;
            }
        }

        if ( dpFlagSet_1 != 0) {
            // freezeIcon is passed as a drawable rather than a resource id.
            ViewBindingAdapters.bindImageSource(this.thirdIcon, null, freezeIcon, null);
            TextViewBindingAdapter.setText(this.nameText, name);
            this.nameText.setTextColor(nameTextCustomTextColor);
            TextViewBindingAdapter.setText(this.describeText, describe);
        }
        if ( flagSet != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, rootBackGroundColor);
        }
        if ( (dirtyFlag & 16L) != 0) {
            // Fixed margin, padding, text sizes and content shape, applied only on a full bind.
            ViewBindingAdapters.bindMargin(this.rootLayout, null, null, null, null, 16, null, null, null);
            ViewBindingAdapters.bindPadding(this.rootLayout, 12, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(this.nameText, 15.0f);
            ViewBindingAdapters.bindTextSize(this.describeText, 13.0f);
            ViewBindingAdapter.setBackground(this.contentLayout, contentBackground);
            ViewBindingAdapters.bindShape(this.contentLayout, 1,null
                    , 12,null,null
                    , 0,null,null,null
                    , 0.0f,null,0.0f,0.0f
                    , null,null,0.0f,0.0f,0.0f);
            ViewBindingAdapters.bindPadding(this.contentLayout, null, null, 12
                    , null, null, null, null, null);
        }
        if ( (dirtyFlag & 20L) != 0) {
            this.slideItem.setSlidable(slidable);
            ViewBindingAdapters.bindPadding(this.iconImage, iconPadding, null, null
                    , null, null, null, null, null);
        }
        if ( (dirtyFlag & 21L) != 0) {
            ViewBindingAdapters.bindImageSource(this.iconImage, btnIcon, null, null);
        }
    }
}
