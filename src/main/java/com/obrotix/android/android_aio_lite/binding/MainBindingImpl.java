/*
 * Binds the main screen to a MainActivity and three observables reached through it: the activity's
 * isTab4Selected flag, and its view model's checked flag and selectedCount number. setActivity and
 * the three change callbacks only set bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings reads those bits, registers listeners on whichever observables it reads, and
 * adds derived bits recording the branch taken for each flag; from these it chooses the avatar
 * icon, the visibility of closeImage and statusText, and the title text. Fixed sizes, paddings and
 * margins are applied only on full invalidation, which the constructor requests after casting the
 * 17 slots from mapBindings into view fields.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.activity.main.MainActivity;
import com.activity.main.MainViewModel;
import com.obrotix.android.android_aio_lite.R;

public class MainBindingImpl extends MainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by ID rather than by layout tag. Each entry gives the slot in the bindings
        // array that mapBindings fills: 12 menuImage, 13 listView, 14 leftPanel2, 15 rightPanel2,
        // 16 rootView, in the constructor's order. (The ids were once those of the tagged views in
        // slots 7, 9 and 10, which are never looked up by id, so these slots stayed empty.)
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menuImage, 12);
        sViewsWithIds.put(R.id.listView, 13);
        sViewsWithIds.put(R.id.leftPanel2, 14);
        sViewsWithIds.put(android.R.id.tabcontent, 15);
        sViewsWithIds.put(R.id.rootView, 16);
    }
    /**
     * Bits: 0x1 checked changed (slot 0), 0x2 selectedCount changed (slot 1), 0x4 isTab4Selected
     * changed (slot 2), 0x8 activity set, 0x10 full invalidation. Bits from 0x20 up are added only
     * to the local copy in executeBindings. Starts with every bit set until the constructor's
     * invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.LinearLayout contentLayout;

    @NonNull
    private final android.widget.LinearLayout footerLayout;

    @NonNull
    private final android.widget.LinearLayout headerLayout;
    @NonNull
    private final android.widget.TextView titleView;

    public MainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private MainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three observed fields passed to super match cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3 , (android.view.View) bindings[16], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[4], (talvovio.view.custom.CustomImageView) bindings[7], (talvovio.view.custom.CustomImageView) bindings[9], (android.widget.TextView) bindings[10], (talvovio.view.custom.CustomImageView) bindings[12], (android.widget.ListView) bindings[13], (android.widget.TextView) bindings[2], (talvovio.view.SliderMenu) bindings[0], (android.widget.FrameLayout) bindings[14], (android.widget.FrameLayout) bindings[15], (androidx.fragment.app.FragmentTabHost) bindings[11]);

        // Clear the layout tags on views matched by tag; menuImage, listView, leftPanel2,
        // rightPanel2 and rootView come by id and are left alone.
        this.titleText2.setTag(null);
        this.subtitleText2.setTag(null);
        this.avatarImage.setTag(null);
        this.closeImage.setTag(null);
        this.statusText.setTag(null);

        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);

        this.footerLayout = (LinearLayout) bindings[3];
        this.footerLayout.setTag(null);

        this.headerLayout = (LinearLayout) bindings[6];
        this.headerLayout.setTag(null);

        this.titleView = (TextView) bindings[8];

        this.titleView.setTag(null);

        this.counterText.setTag(null);
        this.sliderMenu.setTag(null);
        this.tabHost.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10 instead of ORing it; every input mask in executeBindings (0x1f,
                // 0x18, 0x1d, 0x1c) contains 0x10, so a full pass still covers any dropped bit.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the activity, the same id setActivity reports; any other id returns
        // false.
        if (1 == variableId) {
            setActivity((com.activity.main.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.activity.main.MainActivity activity) {
        // The activity itself gets no listener; only its isTab4Selected field is registered,
        // inside executeBindings. Bit 0x8 makes the next pass reread the view model and its click
        // listener.
        this.activity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the updateRegistration slot: 0 checked, 1 selectedCount, 2
        // isTab4Selected. Each handler reacts only to field id 0, the id ObservableBoolean and
        // ObservableInt report from set.
        switch (localFieldId) {
            case 0 :
                return onChangeSelectedFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCount((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeDisplayFlag((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDisplayFlag(androidx.databinding.ObservableBoolean displayFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(androidx.databinding.ObservableInt count, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedFlag(androidx.databinding.ObservableBoolean selectedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Take and clear the bits under the lock, so a change that lands during this pass
        // schedules another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        MainActivity activity = this.activity;
        MainViewModel viewModel = null;
        android.view.View.OnClickListener clickListener = null;
        boolean displayFlag = false;
        int displayFlagVisibility = 0;

        // 0x1f is any input bit. Example: after setActivity (0x8) the view model and click
        // listener are reread, isTab4Selected is registered in slot 2 and read, and the derived
        // bits follow from its value.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                if (activity != null) {
                    // read activity.viewModel
                    viewModel = activity.getViewModel();
                }
                if (viewModel != null) {
                    // read viewModel.clickListener
                    clickListener = viewModel.clickListener;
                }
            }
            ObservableBoolean isTab4Selected = null;
            if (activity != null) {
                // read activity.isTab4Selected
                isTab4Selected = activity.isTab4Selected;
            }
            // Registering on every pass that reaches here replaces the listener if the activity
            // now exposes a different observable; a null activity leaves displayFlag false.
            updateRegistration(2, isTab4Selected);

            if (isTab4Selected != null) {
                // read activity.isTab4Selected.get()
                displayFlag = isTab4Selected.get();
            }
            // With displayFlag true: 0x40 for any input change, 0x1000 unless only the count
            // changed (0x1d leaves out 0x2), and 0x4000 unless only checked or the count changed
            // (0x1c leaves out 0x1 and 0x2). With false, 0x20, 0x800 and 0x2000 are set instead.
            if((dirtyFlags & 0x1fL) != 0) {
                if(displayFlag) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x1dL) != 0) {
                if(displayFlag) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x1cL) != 0) {
                if(displayFlag) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

            // read !activity.isTab4Selected.get() ? 4 : 0
            if ((dirtyFlags & 0x1cL) != 0 && !displayFlag) {
                displayFlagVisibility = View.INVISIBLE;
            }
        }

        boolean selectedFlag = false;
        Drawable selectedFlagDrawable = null;

        // 0x1040 is set only when displayFlag is true, so checked is read and registered in slot 0
        // only while tab 4 is selected. The view model is read again because the first block
        // fetches it only for 0x18.
        if ((dirtyFlags & 0x1040L) != 0) {
            if (activity != null) {
                // read activity.viewModel
                viewModel = activity.getViewModel();
            }
            ObservableBoolean checked = null;
            if (viewModel != null) {
                // read viewModel.checked
                checked = viewModel.checked;
            }
            updateRegistration(0, checked);

            if (checked != null) {
                // read viewModel.checked.get()
                selectedFlag = checked.get();
            }
            if((dirtyFlags & 0x1000L) != 0) {
                if(selectedFlag) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x40L) != 0) {
                if(selectedFlag) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // 0x1000 means tab 4 is selected and something besides the count changed: checked true
            // picks btn_back, false picks btn_nav_menu.
            if ((dirtyFlags & 0x1000L) != 0) {
                selectedFlagDrawable = selectedFlag
                        ? AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.btn_back)
                        : AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.btn_nav_menu);
            }
        }

        // 0x1d leaves out a count-only change, so the avatar is not touched then. Example: tab 4
        // selected with checked true gives btn_back; checked false, or any other tab, gives
        // btn_nav_menu.
        long avatarImageFlags = dirtyFlags & 0x1dL;
        Drawable avatarImageDrawable = avatarImageFlags != 0
                ? (displayFlag ? selectedFlagDrawable : AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.btn_nav_menu))
                : null;

        String countText = null;
        // 0x400 means tab 4 is selected and checked is true, the only case in which the count is
        // read and registered in slot 1. A null selectedCount formats as 0.
        if ((dirtyFlags & 0x400L) != 0) {
            ObservableInt selectedCount = null;
            if (viewModel != null) {
                // read viewModel.selectedCount
                selectedCount = viewModel.selectedCount;
            }
            updateRegistration(1, selectedCount);

            int count = selectedCount != null ? selectedCount.get() : 0;
            countText = String.format(titleView.getResources().getString(R.string.selected_count), Integer.valueOf(count));
        }

        // The title is the formatted count while tab 4 is selected and checked is true, and
        // main_title otherwise. 0x40 implies a 0x1f bit, so titleFlags is nonzero whenever the
        // first expression ran, and a count-only change (0x2) still refreshes the title through
        // 0x40 and 0x400.
        String titleText = (dirtyFlags & 0x40L) != 0
                ? (selectedFlag ? countText : titleView.getResources().getString(R.string.main_title))
                : null;
        long titleFlags = dirtyFlags & 0x1fL;
        if (titleFlags != 0) {
            if (!displayFlag) {
                titleText = titleView.getResources().getString(R.string.main_title);
            }
        } else {
            titleText = null;
        }

        // Set on an activity change or full invalidation; a null activity or view model passes a
        // null listener to both texts.
        if ((dirtyFlags & 0x18L) != 0) {
            this.titleText2.setOnClickListener(clickListener);
            this.subtitleText2.setOnClickListener(clickListener);
        }
        // Only a full invalidation sets 0x10, so these fixed sizes, paddings, margins and the two
        // menu drawables are applied on the first pass and after later invalidateAll calls.
        if ((dirtyFlags & 0x10L) != 0) {
            talvovio.view.ViewBindingAdapters.bindTextSize(this.titleText2, 13.0f);
            talvovio.view.ViewBindingAdapters.bindCompoundDrawables(this.titleText2, AppCompatResources.getDrawable(this.titleText2.getContext(), R.drawable.selector_menu_exit), null, null, null, 17, null, null, null, 14);
            talvovio.view.ViewBindingAdapters.bindMargin(this.titleText2, null, null, null, null, 21, null, null, null);
            talvovio.view.ViewBindingAdapters.bindPadding(this.titleText2, null, 20, null, null, null, null, null, null);

            talvovio.view.ViewBindingAdapters.bindTextSize(this.subtitleText2, 13.0f);
            talvovio.view.ViewBindingAdapters.bindCompoundDrawables(this.subtitleText2, AppCompatResources.getDrawable(this.subtitleText2.getContext(), R.drawable.selector_menu_logout), null, null, null, 17, null, null, null, 14);
            talvovio.view.ViewBindingAdapters.bindPadding(this.subtitleText2, null, 20, null, null, null, null, null, null);

            talvovio.view.ViewBindingAdapters.bindPadding(this.avatarImage, 15, null, null, null, null, null, null, null);

            talvovio.view.ViewBindingAdapters.bindPadding(this.closeImage, 15, null, null, null, null, null, null, null);

            talvovio.view.ViewBindingAdapters.bindTextSize(this.statusText, 18.0f);
            talvovio.view.ViewBindingAdapters.bindPadding(this.statusText, null, null, null, null, null, null, 15, null);

            talvovio.view.ViewBindingAdapters.bindMargin(this.contentLayout, null, null, null, talvovio.view.ViewBindingAdapters.toNumberArray(27, 40, 27, 40), null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindViewSize(this.contentLayout, null, 40);

            talvovio.view.ViewBindingAdapters.bindMargin(this.footerLayout, null, null, null, null, null, null, null, 21);
            talvovio.view.ViewBindingAdapters.bindViewSize(this.footerLayout, null, 53);
            // top padding of the status bar height
            talvovio.view.ViewBindingAdapters.bindPadding(this.headerLayout, null, null, null, null, null, app.drawable.AppUtils.pxToDp(app.drawable.AppUtils.getStatusBarHeight()), null, null);

            talvovio.view.ViewBindingAdapters.bindTextSize(this.titleView, 18.0f);

            talvovio.view.ViewBindingAdapters.bindTextSize(this.counterText, 13.0f);
            talvovio.view.ViewBindingAdapters.bindMargin(this.counterText, null, null, null, null, 14, null, null, null);

            talvovio.view.ViewBindingAdapters.bindViewSize(this.tabHost, null, 50);
        }
        if (avatarImageFlags != 0) {
            talvovio.view.ViewBindingAdapters.bindImageSource(this.avatarImage, null, avatarImageDrawable, null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.closeImage.setVisibility(displayFlagVisibility);
            this.statusText.setVisibility(displayFlagVisibility);
        }
        if (titleFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }

}
