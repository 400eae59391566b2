/*
 * Binds one Area to a row of views: its name, its icon, and an arrow that shows whether it is
 * expanded. The name's text colour depends on whether every user in the area is selected.
 * mDirtyFlags records what needs rebinding: 0x1 when the area is replaced or reports a change, and
 * 0x4 on invalidateAll. executeBindings takes and clears the flags under the object's lock. Fixed
 * sizes and margins are applied only on 0x4, while area-derived values are applied on either bit.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.activity.main.task.AddTerminalActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import java.util.List;

import talvovio.view.ViewBindingAdapters;

public class AreaItemBindingImpl extends AreaItemBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The view_space view goes to slot 5, which the constructor passes on as the divider;
    // mapBindings finds the other views among the six slots.
    sViewsWithIds.put(R.id.view_space, 5);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4.
   */
  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final TextView nameView;

  public AreaItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private AreaItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observed field: slot 0 holds the area.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[2]
        , (talvovio.view.custom.CustomImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (android.view.View) bindings[5]
    );
    // Clears the tags that mapBindings used to find these views.
    this.expandIcon.setTag(null);
    this.iconView.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameView = (android.widget.TextView) bindings[4];
    this.nameView.setTag(null);
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onChangeArea(Area area, int fieldId) {
    // Field id 0 means the whole object changed; notifications for single properties return false
    // and cause no rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setArea(@Nullable Area area) {
    // Moves observation in slot 0 to the new area, so its later change notifications arrive
    // through onFieldChange.
    updateRegistration(0, area);
    this.area = area;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  public void setAddTerminalActivity(@Nullable AddTerminalActivity addTerminalActivity) {
    // Only stored: no dirty bit is set and no rebind follows, since executeBindings never reads
    // this field.
    this.addTerminalActivity = addTerminalActivity;
  }

  @Override
  protected void executeBindings() {
    // Swapping under the lock means a change made during this pass sets fresh bits and gets a pass
    // of its own.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    int iconId = 0;
    List<Usr> users = null;
    Drawable expandIcon = null;
    String name = null;
    int iconColor = 0;
    Area area = this.area;
    boolean showLine = false;
    int selectedSize = 0;
    boolean expand = false;

    // 0x5 is 0x1 (area changed) or 0x4 (invalidate all).
    if ((dirtyFlags & 0x5L) != 0) {

      // A null area keeps the defaults: no name, icon id 0, collapsed, and 0 selected of 0 users,
      // so showLine is false. Null users count as 0. For example, 3 users with 3 selected gives
      // showLine false and colour 0xFF4581D9, while 1 of 3 selected gives true and 0xFF212121.
      if (area != null) {
        // read area.name
        name = area.getName();
        // read area.users
        users = area.users;
        // read area.iconId
        iconId = area.getIconId();
        // read area.expand
        expand = area.expand;
        // read area.selectedSize
        selectedSize = area.getSelectedSize();
      }
      if ((dirtyFlags & 0x5L) != 0) {
        if (expand) {
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x20L;
        }
      }


      // read users.size()
      int usersSize = users != null ? users.size() : 0;

      // arrow drawable depends on whether the area is expanded
      expandIcon = AppCompatResources.getDrawable(this.expandIcon.getContext(), expand ? R.drawable.icon_expand : R.drawable.icon_shut);
      // read selectedSize != usersSize
      showLine = selectedSize != usersSize;
      if ((dirtyFlags & 0x5L) != 0) {
        if (showLine) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 0x8L;
        }
      }


      // read showLine ? #ff212121 : #ff4581d9
      iconColor = showLine ? 0xFF212121 : 0xFF4581D9;
    }
    // Layout constants are set only after invalidateAll, not on each area change.
    if ((dirtyFlags & 0x4L) != 0) {
      ViewBindingAdapters.bindMargin(this.expandIcon, null, null, null, ViewBindingAdapters.toNumberArray(16, 16, 0, 16), null, null, null, null);
      ViewBindingAdapters.bindViewSize(this.expandIcon, 32, null);
      ViewBindingAdapters.bindMargin(this.iconView, 16, null, null, null, null, null, null, null);
      ViewBindingAdapters.bindTextSize(this.nameView, 15.0F);
      ViewBindingAdapters.bindViewSize(this.container, null, 48);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      ViewBindingAdapters.bindImageSource(this.expandIcon, null, expandIcon, null);
      ViewBindingAdapters.bindImageSource(this.iconView, iconId, null, null);
      TextViewBindingAdapter.setText(this.nameView, name);
      this.nameView.setTextColor(iconColor);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeArea((Area) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Unknown ids return false, telling the caller this layout has no such variable.
    if (13 == variableId) {
      setArea((Area) variable);
    } else if (1 == variableId) {
      setAddTerminalActivity((AddTerminalActivity) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
