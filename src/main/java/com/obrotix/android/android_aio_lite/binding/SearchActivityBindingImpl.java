/*
 * Binds the search screen to a SearchActivity. The text box reads the activity's keyword field and
 * writes edits back into it. Whether the keyword is empty drives the search icon, clear text
 * colour and clear image, and the state helper's value drives the included load panel. Two objects
 * are observed, stateHelper.state in slot 0 and keyword in slot 1, and each change sets a dirty
 * bit and requests a rebind. executeBindings swaps the bits out, recomputes only the groups whose
 * masks match, and then runs the load panel's own bindings.
 */
package com.obrotix.android.android_aio_lite.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchActivityBindingImpl extends SearchActivityBinding
    implements com.obrotix.android.android_aio_lite.generated.callback.OnClickListener.Listener {

    @Nullable // include binding
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots in all. Slot 0, the root, holds one include, load_panel, whose binding is
        // stored in slot 13.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new java.lang.String[] {"load_panel"},
            new int[] {13},
            new int[] {com.obrotix.android.android_aio_lite.R.layout.load_panel});
        sViewsWithIds = new android.util.SparseIntArray();
        // The result list is found by its id and put in slot 14, the last one.
        sViewsWithIds.put(com.obrotix.android.android_aio_lite.R.id.result_list, 14);
    }
    // views
    @NonNull
    private final talvovio.view.custom.CustomLinearLayout toolbarLayout;
    @Nullable
    private final com.talvovio.binding.LoadPanelBinding loadPanelBinding;
    @NonNull
    private final android.widget.LinearLayout leftContainer;
    @NonNull
    private final android.widget.LinearLayout rightContainer;
    @NonNull
    private final talvovio.view.custom.CustomImageView clearImage;
    @NonNull
    private final android.widget.TextView emptyText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    /**
     * Bits: 0x1 state changed, 0x2 keyword changed, 0x4 activity set, 0x8 full reset. The starting
     * -1 marks everything pending.
     */
    private long dirtyFlags = -1;

    public SearchActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private SearchActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings
        ) {
        // Two observed slots, for the state and the keyword. The view casts pick slots by index,
        // so they must match the mapping set up above.
        super(bindingComponent, root, 2
            , (talvovio.view.custom.CustomImageView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (talvovio.view.custom.CustomImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (talvovio.view.custom.CustomImageView) bindings[10]
            , (talvovio.view.gridview.IrregularGridView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ListView) bindings[14]
            , (android.widget.EditText) bindings[5]
            );

        // initialize views
        this.backButton.setTag(null);
        this.titleText.setTag(null);
        this.searchIcon.setTag(null);
        this.clearText.setTag(null);
        this.clearIcon.setTag(null);
        this.resultGrid.setTag(null);
        this.resultContainer.setTag(null);
        this.toolbarLayout = (talvovio.view.custom.CustomLinearLayout) bindings[0];
        this.toolbarLayout.setTag(null);
        // Registers the included binding as a child of this one; its bindings are run from
        // executeBindings through executeBindingsOn.
        this.loadPanelBinding = (com.talvovio.binding.LoadPanelBinding) bindings[13];
        setContainedBinding(this.loadPanelBinding);
        this.leftContainer = (android.widget.LinearLayout) bindings[1];
        this.leftContainer.setTag(null);
        this.rightContainer = (android.widget.LinearLayout) bindings[3];
        this.rightContainer.setTag(null);
        this.clearImage = (talvovio.view.custom.CustomImageView) bindings[4];
        this.clearImage.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[9];
        this.emptyText.setTag(null);
        this.searchInput.setTag(null);

        // initialize listeners
        this.clickListener2 = new com.obrotix.android.android_aio_lite.generated.callback.OnClickListener(this, 2);
        this.clickListener1 = new com.obrotix.android.android_aio_lite.generated.callback.OnClickListener(this, 1);
        setRootTag(root);
        // reset all
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included load panel counts too, so the screen is not reported idle
        // while the panel still has changes.
        if (loadPanelBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits with 0x8, which falls inside every mask executeBindings tests,
                // and resets the include as well.
                dirtyFlags = 0x8L;
        }
        loadPanelBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
            ) {
        switch (localFieldId) {
            case 0 :
                return onStateChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                // The cast is unchecked; slot 1 is registered only with searchActivity.keyword, in
                // executeBindings.
                return onKeywordChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds searchActivity.stateHelper.state, so a notice here marks bit 0x1 for the state
     * group.
     */
    private boolean onStateChanged(androidx.databinding.ObservableInt state
, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-value notice an ObservableInt sends when set; other ids
            // return false.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onKeywordChanged(androidx.databinding.ObservableField<java.lang.String> keyword
, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included load panel uses the same lifecycle owner as this binding.
        loadPanelBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 1 is the searchActivity variable; other ids return false.
            if (1 == variableId) {
                setSearchActivity((com.activity.main.search.SearchActivity) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setSearchActivity(@Nullable com.activity.main.search.SearchActivity searchActivity) {
        // The activity itself is not observed. Bit 0x4 makes the next pass re-read keyword and
        // stateHelper and re-register slots 0 and 1 on those objects.
        this.searchActivity = searchActivity;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }



    @Override
    protected void executeBindings() {
        // Taking and clearing the bits under the lock keeps changes that land during this pass for
        // a later one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int stateValue = 0;
        com.activity.main.search.SearchActivity searchActivity = this.searchActivity;
        int searchIconVisibility = 0;
        app.viewstate.ThrottledState searchActivityStateHelper = null;
        int clearTextColor = 0;
        boolean valueEmpty = false;
        androidx.databinding.ObservableInt state = null;
        java.lang.String viewModelKeywordGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelKeyword = null;
        int loadPanelVisibility = 0;
        boolean panelHidden = false;
        android.graphics.drawable.Drawable clearImageDrawable = null;

        // 0xe means keyword, activity or reset, and 0xd means state, activity or reset. Example:
        // an edit sets the keyword, giving 0x2. 0x2 & 0xe is nonzero but 0x2 & 0xd is zero, so
        // only the keyword group runs.
        if ((dirtyFlags & 0xfL) != 0) {

            if((dirtyFlags & 0xeL) != 0) {
                if(searchActivity != null) {
                    // read searchActivity.keyword
                    viewModelKeyword = searchActivity.keyword;
                }
                // Registering on every pass moves slot 1 to whichever keyword object the activity
                // holds now. A null keyword drops the registration.
                updateRegistration(1, viewModelKeyword);


                    // read searchActivity.keyword.get()
                    viewModelKeywordGet = viewModelKeyword != null ? viewModelKeyword.get() : null;


                    // A null activity or keyword gives a null string, which counts as empty. That
                    // selects the disabled search drawable, an invisible search icon and the dim
                    // clear colour.
                    valueEmpty = android.text.TextUtils.isEmpty(viewModelKeywordGet);
                if((dirtyFlags & 0xeL) != 0) {
                    if(valueEmpty) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }


                    // The drawable is looked up again on every keyword pass, using the clear
                    // image's own context.
                    clearImageDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(clearImage.getContext(), valueEmpty ? com.obrotix.android.android_aio_lite.R.drawable.btn_search_disable : com.obrotix.android.android_aio_lite.R.drawable.btn_search_usable);
                    searchIconVisibility = ((valueEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // translucent white while the keyword is empty, plain white otherwise
                    clearTextColor = ((valueEmpty) ? (1728053247) : (-1));
            }

            if((dirtyFlags & 0xdL) != 0) {
                if (searchActivity != null) {
                    // read searchActivity.stateHelper
                    searchActivityStateHelper = searchActivity.stateHelper;
                }


                if (searchActivityStateHelper != null) {
                    // read searchActivity.stateHelper.state
                    state = searchActivityStateHelper.state;
                }
                // As with slot 1, slot 0 follows the current state object. When none is reachable,
                // the value stays 0.
                updateRegistration(0, state);

                if(state != null) {
                    // read searchActivity.stateHelper.state.get()
                    stateValue = state.get();
                }


                    // Only value 1 hides the panel. 0, the default when no state is reachable, and
                    // every other value show it.
                    panelHidden = (stateValue) == (1);
                if((dirtyFlags & 0xdL) != 0) {
                    if(panelHidden) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    loadPanelVisibility = ((panelHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The activity gives the back button (check_button) its own listener in onCreate, which
            // returns the selected results; this first pass runs later and must not replace it.
            if (!this.backButton.hasOnClickListeners()) {
                this.backButton.setOnClickListener(this.clickListener1);
            }
            // From here, calls set fixed padding, margin, size and divider values, which are
            // applied once per reset.
            talvovio.view.ViewBindingAdapters.bindPadding(this.backButton, 16, null, null, null, null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindTextSize(this.titleText, 15.0f);
            talvovio.view.ViewBindingAdapters.bindMargin(this.titleText, null, null, null, talvovio.view.ViewBindingAdapters.toNumberArray(17, 16, 17, 16), null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindViewSize(this.titleText, null, 33);
            talvovio.view.ViewBindingAdapters.bindPadding(this.searchIcon, 10, null, null, null, null, null, null, null);
            // Click id 2, handled in _internalCallbackOnClick, passes 0 to stateHelper.setValue.
            this.clearText.setOnClickListener(this.clickListener2);
            talvovio.view.ViewBindingAdapters.bindTextSize(this.clearText, 15.0f);
            talvovio.view.ViewBindingAdapters.bindPadding(this.clearText, null, 16, null, null, null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindPadding(this.clearIcon, 16, null, null, null, null, null, null, null);
            this.resultGrid.setHorizontalDividerSize(talvovio.view.ViewBindingAdapters.designToPx(16.0f));
            this.resultGrid.setVerticalDividerSize(talvovio.view.ViewBindingAdapters.designToPx(16.0f));
            talvovio.view.ViewBindingAdapters.bindPadding(this.resultGrid, null, 16, null, null, null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindViewSize(this.resultContainer, null, 50);
            talvovio.view.ViewBindingAdapters.bindPadding(this.leftContainer, null, null, null, null, null, app.drawable.AppUtils.pxToDp(app.drawable.AppUtils.getStatusBarHeight()), null, null);
            talvovio.view.ViewBindingAdapters.bindPadding(this.rightContainer, null, 9.5f, null, null, null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindViewSize(this.rightContainer, null, 33);
            talvovio.view.ViewBindingAdapters.bindPadding(this.clearImage, 6.5f, null, null, null, null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindTextSize(this.emptyText, 15.0f);
            talvovio.view.ViewBindingAdapters.bindMargin(this.emptyText, null, null, null, null, 16, null, null, null);
            talvovio.view.ViewBindingAdapters.bindTextSize(this.searchInput, 15.0f);
            talvovio.view.ViewBindingAdapters.bindMargin(this.searchInput, null, 5, null, null, null, null, null, null);
            // Attaches searchInputListener as the text-change inverse listener, so each edit in
            // the box runs it. Only the reset pass attaches it.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, searchInputListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.searchIcon.setVisibility(searchIconVisibility);
            this.clearText.setTextColor(clearTextColor);
            talvovio.view.ViewBindingAdapters.bindImageSource(this.clearImage, null, clearImageDrawable, null);
            // Writing the keyword back into the box after the listener stored it does not loop,
            // because the adapter leaves the view alone when the text is already equal.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelKeywordGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Visibility is set on the include's root view here, while the state helper is handed
            // to the include just below.
            this.loadPanelBinding.getRoot().setVisibility(loadPanelVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Mask 0xc: only a new activity or a reset passes the state helper on. A change in the
            // state value alone leaves it as is.
            this.loadPanelBinding.setState(searchActivityStateHelper);
        }
        // Runs the load panel's pending bindings in this same pass, after its visibility and state
        // are set.
        executeBindingsOn(loadPanelBinding);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // searchActivity.stateHelper
        app.viewstate.ThrottledState viewModel = null;
        // searchActivity
        com.activity.main.search.SearchActivity searchActivity = this.searchActivity;
        // Ids 1 and 2 come from the back button and clear text listeners. With no activity set,
        // both clicks do nothing.
        switch(sourceId) {
            case 1: {
                if(searchActivity != null){
                    searchActivity.finish();
                }
                break;
            }
            case 2: {
                if(searchActivity != null){
                    // stateHelper is read at click time, so the click acts on the helper the
                    // activity holds now, not the one last bound.
                    viewModel = searchActivity.stateHelper;
                    if(viewModel != null){
                        viewModel.setValue(0);
                    }
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener searchInputListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into searchActivity.keyword
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchInput);
            // searchActivity
            com.activity.main.search.SearchActivity searchActivity = SearchActivityBindingImpl.this.searchActivity;
            // If the activity or its keyword is missing, the edit stays in the box and nothing is
            // stored.
            if (searchActivity != null) {
                // read searchActivity.keyword
                androidx.databinding.ObservableField<java.lang.String> viewModelKeyword = searchActivity.keyword;
                if (viewModelKeyword != null) {
                    // read searchActivity.keyword.set(textString)
                    viewModelKeyword.set(textString);
                }
            }
        }
    };
}
