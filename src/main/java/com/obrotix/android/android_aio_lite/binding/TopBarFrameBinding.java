/*
 * Binds a BindableState model to a layout whose root LinearLayout holds a title TextView, a
 * FrameLayout and an included top bar with its own binding. setModel observes the model and sets
 * bit 0x1, while invalidateAll sets 0x2. executeBindings applies fixed title styling only on 0x2
 * and hands the model to the top bar on either bit. The top bar binding is invalidated, checked
 * for pending work, executed and given the lifecycle owner together with this one.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.viewstate.BindableState;
import talvovio.view.ViewBindingAdapters;

public class TopBarFrameBinding extends TextFrameBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The top_bar_bta layout is registered at binding index 2 and the mainLayout id at index 3,
    // within the four slots that mapBindings fills.
    sIncludes.setIncludes(0, 
        new String[] {"top_bar_bta"},
        new int[] {2},
        new int[] {com.obrotix.android.android_aio_lite.R.layout.top_bar_bta});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.obrotix.android.android_aio_lite.R.id.mainLayout, 3);
  }
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final PlainItemBinding topBar;
  // dirty flag
  private  long dirtyFlags = -1;
  public TopBarFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TopBarFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.FrameLayout) bindings[3]
        );
    this.titleView.setTag(null);
    this.topBar = (PlainItemBinding) bindings[2];
    // Registers the top bar binding as contained in this one before invalidateAll touches it.
    setContainedBinding(this.topBar);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // This call must come after topBar is assigned, because invalidateAll calls
    // topBar.invalidateAll.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    topBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the top bar counts as pending here too, even when this binding's own flags
    // are clear.
    if (topBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (3 == variableId) {
      setModel((BindableState) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable BindableState model) {
    updateRegistration(0, model);
    this.model = model;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((BindableState) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModel(BindableState model, int fieldId) {
    // Only field id 0 marks the model bit; other property ids are ignored and return false.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    BindableState model = this.model;
    // Text size, margins and height never depend on the model, so they are applied only
    // on a full refresh.
    if ((dirtyFlags & 0x2L) != 0) {
      ViewBindingAdapters.bindTextSize(this.titleView, 15.0F);
      ViewBindingAdapters.bindMargin(this.titleView,
          null,
          null,
          null,
          ViewBindingAdapters.toNumberArray(17, 16, 17, 16),
          null,
          null,
          null,
          null);
      ViewBindingAdapters.bindViewSize(this.titleView, null, 33);
    }
    // Example: setModel alone leaves dirtyFlags at 0x1, which skips the styling block above but
    // still passes the model here.
    if ((dirtyFlags & 0x3L) != 0) {
      this.topBar.setItem(model);
    }
    // Executes the top bar's pending bindings on every pass, right after any setItem call above.
    executeBindingsOn(topBar);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Gives the top bar the same owner, so both bindings follow one lifecycle.
    topBar.setLifecycleOwner(lifecycleOwner);
  }
}
