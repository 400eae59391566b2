/*
 * Binds an ObservableBoolean flag and one click listener to a root LinearLayout with two labels,
 * each enabled in the opposite flag state to the other. Setters and the flag's change callback set
 * bits in dirtyFlags (0x1 flag, 0x2 listener, 0x4 full refresh) and then request a rebind.
 * executeBindings takes and clears those bits under the lock and updates only the views whose
 * inputs changed.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public class ToggleButtonsBinding extends ClickableToggleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // dirty flag
  private  long dirtyFlags = -1;
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final TextView inverseLabel;

  @NonNull
  private final TextView label;

  public ToggleButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills three slots with no includes and no id lookups; the constructor below
    // reads the root from index 0 and the two labels from 1 and 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ToggleButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.inverseLabel = (TextView) bindings[1];
    this.inverseLabel.setTag(null);
    this.label = (TextView) bindings[2];
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 9 maps to the listener and 8 to the flag; any other id returns false.
    if (9 == variableId) {
      setOnClickListener((View.OnClickListener) variable);
    }
    else if (8 == variableId) {
      setEnabled((ObservableBoolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  public void setEnabled(@Nullable ObservableBoolean enabled) {
    updateRegistration(0, enabled);
    this.enabled = enabled;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEnabled((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEnabled(ObservableBoolean enabled, int fieldId) {
    // Only a change reported with field id 0 marks the flag dirty and returns true.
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
    boolean toggledValue = false;
    boolean enabledValue = false;
    // Copies and clears the flags in one locked step, so a setter running during binding sets
    // fresh bits for the next pass instead of losing them.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    View.OnClickListener clickListener = this.clickListener;
    ObservableBoolean enabled = this.enabled;
    if ((dirtyFlags & 0x5L) != 0) {
      // A null flag counts as off. For example, with enabled null, enabledValue is false and
      // toggledValue is true, so only the first label is enabled.
      if (enabled != null) {
        enabledValue = enabled.get();
      }
      toggledValue = !enabledValue;
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // the first label is enabled only while the flag is off, the second only while it is on
      this.inverseLabel.setEnabled(toggledValue);
      this.label.setEnabled(enabledValue);
    }
    // Example: after only setEnabled, dirtyFlags is 0x1, so this block is skipped and the
    // listeners stay as they were.
    if ((dirtyFlags & 0x6L) != 0) {
      this.inverseLabel.setOnClickListener(clickListener);
      this.label.setOnClickListener(clickListener);
    }
  }
}
