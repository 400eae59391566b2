/*
 * Binds one area row: the area's name goes to the name text, its expand flag picks the background
 * and left icon, and its icon id sets the trailing icon. Setting the area, or a whole-object
 * change reported by the area, sets bit 1 of dirtyFlags and requests a rebind. executeBindings
 * later takes the flags and clears them under the lock, then pushes values to the views. Bit 4 is
 * set by invalidateAll, which the constructor calls; it also applies fixed sizes, padding and text
 * size.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.activity.main.gather.GatherActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.area.Area;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomImageView;

public class GatherAreaItemBinding extends GatherBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final CustomImageView leftIcon;
    @NonNull
    private final LinearLayout backgroundLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final CustomImageView trailingIcon;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Pending-change bits: 1 means the area changed and 4 means a full invalidation. The -1 start
     * value is replaced by invalidateAll before any binding runs.
     */
    private long dirtyFlags = -1L;

    public GatherAreaItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are found by their binding tags, with no includes or id lookups. Index 0 is
        // the root, and 1 to 4 are the other views in the order the private constructor reads
        // them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GatherAreaItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, slot 0, which setArea registers the area in.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.rootLayout.setTag(null);
        this.backgroundLayout = (LinearLayout) bindings[1];
        this.backgroundLayout.setTag(null);
        this.leftIcon = (CustomImageView) bindings[2];
        this.leftIcon.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.trailingIcon = (CustomImageView) bindings[4];
        this.trailingIcon.setTag(null);
        this.setRootTag(root);
        // Makes the first executeBindings apply both the fixed layout values and the area values.
        this.invalidateAll();
    }

    private boolean onAreaChanged(Area area, int fieldId) {
        // Only field id 0, a whole-object change, marks the row dirty. Notifications for any other
        // field id return false and leave the row as it is.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stored only: no dirty bit is set and executeBindings never reads it, so changing the
     * activity does not redraw the row.
     */
    public void setActivity(@Nullable GatherActivity activity) {
        this.activity = activity;
    }

    public void setArea(@Nullable Area area) {
        // Moves the observer from the old area to the new one, so later notifications from the new
        // area reach onAreaChanged.
        this.updateRegistration(0, area);
        this.area = area;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Defaults used when area is null: the name text is cleared, the icon id is 0, and the
        // shut background and shut icon are shown.
        int iconId = 0;
        Area area = this.area;
        String name = null;
        Drawable drawable = null;
        Drawable leftDrawable = null;
        boolean expand = false;
        // Worked case: after invalidateAll the flags are 4, so 5 & 4 passes and both this block
        // and the fixed-layout block run. A later setArea leaves the flags at 1, so only the area
        // values are re-applied.
        if ((5L & dirtyFlags) != 0L) {
            if (area != null) {
                name = area.getName();
                iconId = area.getIconId();
                expand = area.expand;
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (expand) {
                    dirtyFlags |= 0x10;
                    dirtyFlags |= 0x40;
                } else {
                    dirtyFlags |= 8;
                    dirtyFlags |= 0x20;
                }
            }
            // The background selector and the left icon both follow the same expand flag, so they
            // always switch together.
            drawable = AppCompatResources.getDrawable(this.backgroundLayout.getContext(), expand ? R.drawable.selector_gather_subarea_expand_bg : R.drawable.selector_gather_subarea_shut_bg);
            leftDrawable = expand ? AppCompatResources.getDrawable(this.leftIcon.getContext(), R.drawable.icon_expand) : AppCompatResources.getDrawable(this.leftIcon.getContext(), R.drawable.icon_shut);
        }
        if ((0x4L & dirtyFlags) != 0L) {
            ViewBindingAdapters.bindPadding(this.rootLayout, null, null, null, ViewBindingAdapters.toNumberArray(16, 16, 16), null, null, null, null);
            ViewBindingAdapters.bindViewSize(this.backgroundLayout, null, 47);
            ViewBindingAdapters.bindPadding(this.leftIcon, 16, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(this.nameText, 13.0f);
            ViewBindingAdapters.bindPadding(this.trailingIcon, 16, null, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 5L) != 0L) {
            ViewBindingAdapter.setBackground(this.backgroundLayout, drawable);
            ViewBindingAdapters.bindImageSource(this.leftIcon, null, leftDrawable, null);
            TextViewBindingAdapter.setText(this.nameText, name);
            // The trailing icon comes straight from the area's icon id, which is 0 when no area is
            // set.
            ViewBindingAdapters.bindImageSource(this.trailingIcon, iconId, null, null);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Overwrites the flags rather than ORing them. A pending area bit is still covered, because
     * bit 4 also passes the 5 mask that rebinds the area values.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onAreaChanged((Area) object, fieldId);
            }
            default:
                break;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 13 routes to setArea, the same id setArea passes to notifyPropertyChanged, and id 1
        // routes to setActivity. Any other id is reported as not handled.
        if (13 == variableId) {
            this.setArea((Area) variable);
        } else if (1 == variableId) {
            this.setActivity((GatherActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
