/*
 * Binds a list page: the title text comes from the task's summary field, the included top bar is
 * fed the view state, and the title and linear list get fixed styling. Setters and observer
 * callbacks set bits in dirtyFlags and request a rebind. executeBindings takes and clears the bits
 * under the lock, re-registers the summary field and updates the views, then always runs the top
 * bar's pending bindings. invalidateAll, the pending-binding check and the lifecycle owner also
 * reach the top bar, so the page and its include stay in step.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.viewstate.BindableState;

import com.activity.main.task.ProgSelectViewModel;
import com.obrotix.android.android_aio_lite.R;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.listview.LinearView;
import talvovio.view.listview.SortListView;

public class ListPageBinding extends ListBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final PlainItemBinding topBar;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bits: 1 view state, 2 summary field, 4 task, 8 full invalidation. The masks 0xE and 0x9
     * group them by the view each affects.
     */
    private long dirtyFlags = -1L;

    static {
        // The top_bar_bta include lands at index 3, and the sort list is looked up by id into index
        // 4 (titleText is the tagged index 2).
        sIncludes.setIncludes(0, new String[]{"top_bar_bta"}, new int[]{3}, new int[]{R.layout.top_bar_bta});
        (sViewsWithIds = new SparseIntArray()).put(R.id.sortList, 4);
    }

    public ListPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ListPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: 0 for the view state and 1 for the task's summary field. The
        // sort list at index 4 is found by id and the linear list at index 1 by tag, and both are
        // kept in the base class.
        super(bindingComponent, root, 2, (SortListView) bindings[4], (LinearView) bindings[1]);
        this.topBar = (PlainItemBinding) bindings[3];
        // Attaches the included top bar as a child of this binding.
        this.setContainedBinding(this.topBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.linearList.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private boolean onViewModelChanged(BindableState viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BindableState viewModel) {
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setTask(@Nullable ProgSelectViewModel task) {
        // The task itself is not registered as an observable. Only its summary field is watched,
        // and that registration happens in executeBindings.
        this.task = task;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BindableState viewModel = this.viewModel;
        ProgSelectViewModel task = this.task;
        String value = null;
        // A change to the task, the summary or a full invalidation makes the summary be read
        // again. Registering before reading means a new task's field is watched and the previous
        // one is dropped. With a null task the slot is cleared and the title becomes null.
        if ((0xEL & dirtyFlags) != 0x0L) {
            ObservableField<String> title = (task != null) ? task.summary : null;
            this.updateRegistration(1, title);
            if (title != null) {
                value = title.get();
            }
        }
        if ((0x9L & dirtyFlags) != 0x0L) {
            // Hands the view state to the include, which applies it when executeBindingsOn runs
            // below.
            this.topBar.setItem(viewModel);
        }
        // Example: the task's summary changes, onTitleChanged sets bit 2, 0xE passes, and only the
        // title text is set again. The styling block needs bit 8, so it is skipped.
        if ((0xEL & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleText, value);
        }
        // Fixed title and list styling, applied only on a full invalidation.
        if ((0x8L & dirtyFlags) != 0x0L) {
            ViewBindingAdapters.bindTextSize(this.titleText, 13.0f);
            ViewBindingAdapters.bindMargin(this.titleText, null, null, null, null, 17, null, null, null);
            ViewBindingAdapters.bindViewSize(this.titleText, null, 44);
            ViewBindingAdapters.bindShape(this.linearList, 1, null, 16, null, null, 0, null, null, ViewBindingAdapters.toNumberArray(-1, -854017), 0.0f, null, 0.0f, 0.0f, null, null, 0.0f, 0.0f, 0.0f);
            ViewBindingAdapters.bindPadding(this.linearList, null, null, null, ViewBindingAdapters.toNumberArray(16, 8, 16, 8), null, null, null, null);
            ViewBindingAdapters.bindViewSize(this.linearList, null, 48);
        }
        // Runs on every pass, so changes pending in the top bar are flushed even when none of this
        // page's bits are set.
        ViewDataBinding.executeBindingsOn(this.topBar);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        // The page counts as pending if either it or its top bar has unapplied changes.
        if (this.topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        // Invalidates the include as well, so a full pass also redraws the top bar.
        this.topBar.invalidateAll();
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onViewModelChanged((BindableState) object, fieldId);
            }
            case 1: {
                return this.onTitleChanged((ObservableField<String>) object, fieldId);
            }
            default:
                break;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include uses the same lifecycle owner as the page.
        this.topBar.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 routes to setViewModel and id 18 to setTask, matching the ids each setter passes to
        // notifyPropertyChanged. Other ids are not handled.
        if (3 == variableId) {
            this.setViewModel((BindableState) variable);
        } else if (18 == variableId) {
            this.setTask((ProgSelectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
