/*
 * Turns a layout resource id or tag into its binding. getDataBinder maps the resource id to a
 * local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds a
 * LoadPanelBindingImpl. getLayoutId maps a tag back to the resource id, and convertBrIdToString
 * names bindable ids. Static initializers fill every table when the class is loaded.
 */
package com.talvovio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvovio.binding.LoadPanelBindingImpl;

import java.util.HashMap;

/**
 * The binding mapper of the talvovio library: its one bound layout is load_panel
 * (tag layout/load_panel_0).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1, because the lookup returns 0 for a layout it does not hold.
   */
  private static final int LAYOUT_LOADPANEL = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.load_panel, LAYOUT_LOADPANEL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, so the method returns null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LOADPANEL: {
          // Only the exact tag, with its _0 suffix, builds the binding; any other tag throws.
          if ("layout/load_panel_0".equals(tag)) {
            return new LoadPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for load_panel is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // load_panel has a single root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 return null.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "state");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/load_panel_0", R.layout.load_panel);
    }
  }
}
