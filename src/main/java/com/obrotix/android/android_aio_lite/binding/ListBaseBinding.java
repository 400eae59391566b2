/*
 * Abstract base for a list page binding. It holds the sort list and linear list views that a
 * subclass passes in after mapping its layout. It also holds the bindable task and view state,
 * which subclasses receive through the two abstract setters and render in their own
 * executeBindings.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewstate.BindableState;

import com.activity.main.task.ProgSelectViewModel;

import talvovio.view.listview.LinearView;
import talvovio.view.listview.SortListView;

public abstract class ListBaseBinding extends ViewDataBinding {

    @NonNull
    public final SortListView sortList;
    @NonNull
    public final LinearView linearList;

    @Bindable
    protected ProgSelectViewModel task;
    @Bindable
    protected BindableState viewModel;

    protected ListBaseBinding(Object bindingComponent, View root, int localFieldCount
            , SortListView sortList, LinearView linearList) {
        super(bindingComponent, root, localFieldCount);
        this.sortList = sortList;
        this.linearList = linearList;
    }

    public abstract void setViewModel(@Nullable BindableState viewModel);

    public abstract void setTask(@Nullable ProgSelectViewModel task);
}
