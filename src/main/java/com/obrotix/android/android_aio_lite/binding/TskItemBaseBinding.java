/*
 * Abstract base for a task row binding. It exposes three icon views and the row layout, which a
 * subclass passes in. It also holds the task item and the selection state, both as a plain boolean
 * and as an observable. Subclasses implement the three setters and render these values. getItem
 * returns the current task, or null until one is set.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.obrotix.android.android_aio_lite.model.task.Tsk;

import talvovio.view.custom.CustomImageView;

public abstract class TskItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final CustomImageView firstIcon;
    @NonNull
    public final CustomImageView secondIcon;
    @NonNull
    public final CustomImageView thirdIcon;
    @NonNull
    public final RelativeLayout rootLayout;

    @Bindable
    protected Tsk item;
    @Bindable
    protected ObservableBoolean selectedObservable;
    @Bindable
    protected boolean selected;

    protected TskItemBaseBinding(Object bindingComponent, View root, int localFieldCount
            , CustomImageView firstIcon, CustomImageView secondIcon, CustomImageView thirdIcon
            , RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.rootLayout = rootLayout;
    }

    public abstract void setSelected(boolean selected);
    @Nullable
    public Tsk getItem() {
        return item;
    }

    public abstract void setItem(@Nullable Tsk item);

    public abstract void setSelectedObservable(@Nullable ObservableBoolean selectedObservable);
}
