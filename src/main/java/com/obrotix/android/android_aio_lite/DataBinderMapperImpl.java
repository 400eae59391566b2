/*
 * Maps this module's layout resources to their data binding classes and back. getDataBinder turns
 * an R.layout id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's
 * tag string and constructs the matching binding. For layouts it does not know it returns null, so
 * the mappers from collectDependencies can answer instead. getLayoutId runs the other way, from
 * tag string to R.layout id, and convertBrIdToString turns binding variable ids into names. A new
 * layout needs matching entries in three places with the same tag: the lookup, a switch case and
 * InnerLayoutIdLookup.
 */
package com.obrotix.android.android_aio_lite;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obrotix.android.android_aio_lite.binding.AreaItemBindingImpl;
import com.obrotix.android.android_aio_lite.binding.ProgItemBinding;
import com.obrotix.android.android_aio_lite.binding.TaskDetailBinding;
import com.obrotix.android.android_aio_lite.binding.GatherAreaItemBinding;
import com.obrotix.android.android_aio_lite.binding.TopBarPageBinding;
import com.obrotix.android.android_aio_lite.binding.VisualizerBinding;
import com.obrotix.android.android_aio_lite.binding.UsrItemBinding;
import com.obrotix.android.android_aio_lite.binding.ListPageBinding;
import com.obrotix.android.android_aio_lite.binding.TaskSlideItemBinding;
import com.obrotix.android.android_aio_lite.binding.TaskSettingBinding;
import com.obrotix.android.android_aio_lite.binding.UsrListItemBinding;
import com.obrotix.android.android_aio_lite.binding.TopBarFrameBinding;
import com.obrotix.android.android_aio_lite.binding.ToggleButtonsBinding;
import com.obrotix.android.android_aio_lite.binding.LoginActivityBinding;
import com.obrotix.android.android_aio_lite.binding.ListBinding;
import com.obrotix.android.android_aio_lite.binding.MainBindingImpl;
import com.obrotix.android.android_aio_lite.binding.FrameBindingImpl;
import com.obrotix.android.android_aio_lite.binding.CallItemBindingImpl;
import com.obrotix.android.android_aio_lite.binding.PlainItemBindingImpl;
import com.obrotix.android.android_aio_lite.binding.SearchActivityBindingImpl;
import com.obrotix.android.android_aio_lite.binding.ActionItemBindingImpl;
import com.obrotix.android.android_aio_lite.binding.AudioPickBindingImpl;
import com.obrotix.android.android_aio_lite.binding.UsrPickItemBinding;
import com.obrotix.android.android_aio_lite.binding.ListPanelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * db.activity_add_audio_0=layout/activity_add_audio_0_0
 * db.activity_add_task_0=layout/activity_add_task_0
 * db.activity_add_terminal_0=layout/activity_add_terminal_0
 * db.activity_broad_new_0=layout/activity_broad_new_0
 * db.activity_edit_audio_0=layout/activity_edit_audio_0
 * db.activity_edit_text_0=layout/activity_edit_text_0
 * db.activity_gather_0=layout/activity_gather_0
 * db.activity_login_0=layout/activity_login_0_0
 * db.activity_main_0=layout/activity_main_0_0
 * db.activity_media_0=layout/activity_media_0
 * db.activity_search_0=layout/activity_search_0
 * db.adapter_add_audio_0=layout/adapter_add_audio_0
 * db.adapter_add_terminal_0=layout/adapter_add_terminal_0
 * db.adapter_add_terminal_subarea_0=layout/adapter_add_terminal_subarea_0
 * db.adapter_edit_audio_0=layout/adapter_edit_audio_0
 * db.adapter_gather_subarea_0=layout/adapter_gather_subarea_0
 * db.adapter_gather_terminal_0=layout/adapter_gather_terminal_0
 * db.adapter_task_0=layout/adapter_task_0
 * db.adapter_user_subarea_0=layout/adapter_user_subarea_0
 * db.dialog_terminal_switch_0=layout/dialog_terminal_switch_0
 * db.fragment_main_task_0=layout/fragment_main_task_0
 * db.fragment_main_user_0=layout/fragment_main_user_0
 * db.top_bar_bta_0=layout/top_bar_bta_0
 * db.top_bar_btsa_0=layout/top_bar_btsa_0
 *
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. getDataBinder
   * reads 0 as a layout outside this module, so no constant may be 0.
   */
  private static final int LAYOUT_ACTIVITYADDAUDIO = 1;

  private static final int LAYOUT_ACTIVITYADDTASK = 2;

  private static final int LAYOUT_ACTIVITYADDTERMINAL = 3;

  private static final int LAYOUT_ACTIVITYBROADNEW = 4;

  private static final int LAYOUT_ACTIVITYEDITAUDIO = 5;

  private static final int LAYOUT_ACTIVITYEDITTEXT = 6;

  private static final int LAYOUT_ACTIVITYGATHER = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYMEDIA = 10;

  private static final int LAYOUT_ACTIVITYSEARCH = 11;

  private static final int LAYOUT_ADAPTERADDAUDIO = 12;

  private static final int LAYOUT_ADAPTERADDTERMINAL = 13;

  private static final int LAYOUT_ADAPTERADDTERMINALSUBAREA = 14;

  private static final int LAYOUT_ADAPTEREDITAUDIO = 15;

  private static final int LAYOUT_ADAPTERGATHERSUBAREA = 16;

  private static final int LAYOUT_ADAPTERGATHERTERMINAL = 17;

  private static final int LAYOUT_ADAPTERTASK = 18;

  private static final int LAYOUT_ADAPTERUSERSUBAREA = 19;

  private static final int LAYOUT_DIALOGTERMINALSWITCH = 20;

  private static final int LAYOUT_FRAGMENTMAINTASK = 21;

  private static final int LAYOUT_FRAGMENTMAINUSER = 22;

  private static final int LAYOUT_TOPBARBTA = 23;

  /**
   * The last id, 24, equals the number of layouts and the capacity given to both lookup tables.
   */
  private static final int LAYOUT_TOPBARBTSA = 24;

  /**
   * Keyed by R.layout id and valued by the local ids above. R.layout values are not contiguous, so
   * this table gives the switch a dense run of cases from 1 to 24.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Three layouts end their tags in "_0_0" rather than "_0": activity_add_audio_0,
    // activity_login_0 and activity_main_0. The switch compares whole strings, so the suffix
    // matters.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_audio_0, LAYOUT_ACTIVITYADDAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_task, LAYOUT_ACTIVITYADDTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_terminal, LAYOUT_ACTIVITYADDTERMINAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_broad_new, LAYOUT_ACTIVITYBROADNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_audio, LAYOUT_ACTIVITYEDITAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_text, LAYOUT_ACTIVITYEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gather, LAYOUT_ACTIVITYGATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_0, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_0, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media, LAYOUT_ACTIVITYMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_add_audio, LAYOUT_ADAPTERADDAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_add_terminal, LAYOUT_ADAPTERADDTERMINAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_add_terminal_subarea, LAYOUT_ADAPTERADDTERMINALSUBAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_edit_audio, LAYOUT_ADAPTEREDITAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_gather_subarea, LAYOUT_ADAPTERGATHERSUBAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_gather_terminal, LAYOUT_ADAPTERGATHERTERMINAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_task, LAYOUT_ADAPTERTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_user_subarea, LAYOUT_ADAPTERUSERSUBAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_terminal_switch, LAYOUT_DIALOGTERMINALSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_task, LAYOUT_FRAGMENTMAINTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_user, LAYOUT_FRAGMENTMAINUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_bar_bta, LAYOUT_TOPBARBTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_bar_btsa, LAYOUT_TOPBARBTSA);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id gives 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root tag tells this method which layout variant the view came from, so a missing tag
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Binding class names do not follow layout names (for example adapter_add_audio gives
      // AudioPickBindingImpl). Check this switch before casting a binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDAUDIO: {
          // Each case accepts only the one tag recorded for its layout and otherwise throws with
          // the tag it received. A view inflated from another layout under this id therefore fails
          // here, not later inside the binding.
          if ("layout/activity_add_audio_0_0".equals(tag)) {
            return new ListPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_audio_0 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDTASK: {
          if ("layout/activity_add_task_0".equals(tag)) {
            return new TaskDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDTERMINAL: {
          if ("layout/activity_add_terminal_0".equals(tag)) {
            return new TopBarPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_terminal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBROADNEW: {
          if ("layout/activity_broad_new_0".equals(tag)) {
            return new VisualizerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_broad_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITAUDIO: {
          if ("layout/activity_edit_audio_0".equals(tag)) {
            return new ListPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITTEXT: {
          if ("layout/activity_edit_text_0".equals(tag)) {
            return new TaskSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGATHER: {
          if ("layout/activity_gather_0".equals(tag)) {
            return new TopBarFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gather is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0_0".equals(tag)) {
            return new LoginActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_0 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0_0".equals(tag)) {
            return new MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_0 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEDIA: {
          if ("layout/activity_media_0".equals(tag)) {
            return new CallItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new SearchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        // ProgListAdapter inflates adapter_add_audio and casts the result to AudioPickBinding, so
        // the class built here has to be one.
        case  LAYOUT_ADAPTERADDAUDIO: {
          if ("layout/adapter_add_audio_0".equals(tag)) {
            return new AudioPickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_add_audio is invalid. Received: " + tag);
        }
        // UserListAdapter inflates adapter_add_terminal and casts the binding to UsrBindingBase,
        // so the class built here has to be of that type.
        case  LAYOUT_ADAPTERADDTERMINAL: {
          if ("layout/adapter_add_terminal_0".equals(tag)) {
            return new UsrPickItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_add_terminal is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERADDTERMINALSUBAREA: {
          if ("layout/adapter_add_terminal_subarea_0".equals(tag)) {
            return new AreaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_add_terminal_subarea is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTEREDITAUDIO: {
          if ("layout/adapter_edit_audio_0".equals(tag)) {
            return new ProgItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_edit_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERGATHERSUBAREA: {
          if ("layout/adapter_gather_subarea_0".equals(tag)) {
            return new GatherAreaItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_gather_subarea is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERGATHERTERMINAL: {
          if ("layout/adapter_gather_terminal_0".equals(tag)) {
            return new UsrItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_gather_terminal is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTASK: {
          if ("layout/adapter_task_0".equals(tag)) {
            return new TaskSlideItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERUSERSUBAREA: {
          if ("layout/adapter_user_subarea_0".equals(tag)) {
            return new UsrListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_user_subarea is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTERMINALSWITCH: {
          if ("layout/dialog_terminal_switch_0".equals(tag)) {
            return new ToggleButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_terminal_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINTASK: {
          if ("layout/fragment_main_task_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_task is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINUSER: {
          if ("layout/fragment_main_user_0".equals(tag)) {
            return new FrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_user is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPBARBTA: {
          if ("layout/top_bar_bta_0".equals(tag)) {
            return new PlainItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for top_bar_bta is invalid. Received: " + tag);
        }
        // Last case: the local ids run from 1 to 24 with no gaps, and each one has a case.
        case  LAYOUT_TOPBARBTSA: {
          if ("layout/top_bar_btsa_0".equals(tag)) {
            return new ActionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for top_bar_btsa is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from INTERNAL_LAYOUT_ID_LOOKUP; the null lets the
    // dependency mappers try the id.
    return null;
  }

  /**
   * Array form for layouts whose root is several views; the tag is read from views[0] and must be
   * present.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There are no cases, so after the tag check every id ends in the null return; none of this
      // module's layouts is served through the array form.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The boxed result is checked before unboxing, so an unknown tag gives 0 instead of a
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 18.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The two mappers answer for layouts and variables from the androidx base adapters and the
    // talvovio library, which the tables here do not hold.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talvovio.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable names indexed by binding variable id, each id paired with exactly one name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // "_all" at id 0 stands for every variable at once; the rest follow in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "audio");
      sKeys.put(3, "bta");
      sKeys.put(4, "btsa");
      sKeys.put(5, "divider");
      sKeys.put(6, "free");
      sKeys.put(7, "isPortrait");
      sKeys.put(8, "mode");
      sKeys.put(9, "onClickListener");
      sKeys.put(10, "padding");
      sKeys.put(11, "panel");
      sKeys.put(12, "sortMode");
      sKeys.put(13, "subarea");
      sKeys.put(14, "task");
      sKeys.put(15, "taskEditMode");
      sKeys.put(16, "terminal");
      sKeys.put(17, "user");
      sKeys.put(18, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of the tag checks in getDataBinder: each key must equal, character for character,
     * the string its switch case accepts. The capacity of 24 matches one entry per local id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // The "_0_0" tag maps to R.layout.activity_add_audio_0, the same id the first switch case
      // accepts.
      sKeys.put("layout/activity_add_audio_0_0", R.layout.activity_add_audio_0);
      sKeys.put("layout/activity_add_task_0", R.layout.activity_add_task);
      sKeys.put("layout/activity_add_terminal_0", R.layout.activity_add_terminal);
      sKeys.put("layout/activity_broad_new_0", R.layout.activity_broad_new);
      sKeys.put("layout/activity_edit_audio_0", R.layout.activity_edit_audio);
      sKeys.put("layout/activity_edit_text_0", R.layout.activity_edit_text);
      sKeys.put("layout/activity_gather_0", R.layout.activity_gather);
      sKeys.put("layout/activity_login_0_0", R.layout.activity_login_0);
      sKeys.put("layout/activity_main_0_0", R.layout.activity_main_0);
      sKeys.put("layout/activity_media_0", R.layout.activity_media);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/adapter_add_audio_0", R.layout.adapter_add_audio);
      sKeys.put("layout/adapter_add_terminal_0", R.layout.adapter_add_terminal);
      sKeys.put("layout/adapter_add_terminal_subarea_0", R.layout.adapter_add_terminal_subarea);
      sKeys.put("layout/adapter_edit_audio_0", R.layout.adapter_edit_audio);
      sKeys.put("layout/adapter_gather_subarea_0", R.layout.adapter_gather_subarea);
      sKeys.put("layout/adapter_gather_terminal_0", R.layout.adapter_gather_terminal);
      sKeys.put("layout/adapter_task_0", R.layout.adapter_task);
      sKeys.put("layout/adapter_user_subarea_0", R.layout.adapter_user_subarea);
      sKeys.put("layout/dialog_terminal_switch_0", R.layout.dialog_terminal_switch);
      sKeys.put("layout/fragment_main_task_0", R.layout.fragment_main_task);
      sKeys.put("layout/fragment_main_user_0", R.layout.fragment_main_user);
      sKeys.put("layout/top_bar_bta_0", R.layout.top_bar_bta);
      sKeys.put("layout/top_bar_btsa_0", R.layout.top_bar_btsa);
    }
  }
}
