/*
 * Runs the app's main screen: a four-tab bar above a slide-out settings menu whose rows show and
 * change three stored preferences (protocol, volume and call mode). The slider's listener moves
 * and darkens the overlay as the menu slides, and when the slide reaches state 0 it opens the
 * dialog that a row tap queued in pendingSettingIndex. Each dialog writes the chosen value to
 * preferences and into the settings adapter's values array, so the row text and the stored value
 * change together. The third tab's indicator is raised above the bar, and taps on it are caught in
 * dispatchTouchEvent using screen bounds recorded after its first layout; they open GatherActivity
 * instead of switching tabs.
 */
package com.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.activity.BaseActivity;
import com.activity.main.gather.GatherActivity;
import com.activity.main.task.TaskFragment;
import com.activity.main.user.AreaFilterFragment;
import com.activity.main.user.AreaPickerFragment;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.MainBinding;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import app.dialog.DialogUtils;
import app.drawable.AppUtils;

import me.xiaopan.android.preference.PreferencesUtils;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.listener.ViewEventListener;

public class MainActivity extends BaseActivity<MainViewModel> {
    /**
     * Set once in onCreate; every listener, adapter and touch handler below reads views through
     * it, so none may run before setContentView.
     */
    private MainBinding binding;
    /**
     * The raised capture-tab indicator; only the "实时采播" / "Real Capture" case of
     * createTabIndicator assigns it, and dispatchTouchEvent toggles its pressed state.
     */
    private View pressedTabView;
    /**
     * Screen-coordinate bounds of pressedTabView, filled once by its first global layout and
     * compared against raw touch coordinates in dispatchTouchEvent.
     */
    private Rect tabBounds = new Rect();
    /**
     * Public and observable so the bound layout can react to it; onTabChanged keeps it true
     * exactly while "Tab4" is the current tab.
     */
    public ObservableBoolean isTab4Selected = new ObservableBoolean();
    /**
     * 0 means no dialog is queued; 1 to 3 are a settings row position plus one, set on a row tap
     * and reset to 0 after onStateChanged has handled it.
     */
    private int pendingSettingIndex;

    /**
     * The status bar colour is set before super.onCreate, then the layout is bound and the slider,
     * settings list, tabs and user observer are wired in that order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity);
        binding.setActivity(this);
        binding.rootView.setOnClickListener(view -> onCollapseClicked(view));
        binding.avatarImage.setOnClickListener(view -> onExpandClicked(view));
        binding.sliderMenu.setInterceptTouchListener((event, intercept) -> shouldInterceptTouch(event, intercept));
        // 设置基于滑动位置设置“设置菜单”的展开状态监听器
        binding.sliderMenu.setExpandListener(new ViewEventListener() {
            // Captured once when the listener is created; onOffsetChanged changes this same object
            // rather than requesting new parameters.
            private FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.rootView.getLayoutParams();

            // The offset becomes the overlay's left margin, so the overlay slides with the menu
            // and darkens as it opens.
            @Override
            public void onOffsetChanged(int offset) {
                layoutParams.leftMargin = offset;
                // Alpha grows linearly from 0 to 150. For example, with a distance of 300 and an
                // offset of 150, the alpha is 75.
                binding.rootView.setBackgroundColor(Color.argb(
                        (int) (150.0 / binding.sliderMenu.getDistance() * offset),
                        0x00, 0x00, 0x00));
            }

            @Override
            public void onStateChanged(int newState, int oldState) {
                // With state 0 the overlay is hidden and any queued settings dialog is shown. With
                // state 1 the overlay becomes visible again.
                switch (newState) {
                    case 0:
                        binding.rootView.setVisibility(View.INVISIBLE);
                        // 处理点击 “列表项”弹出的对话框，都在这里进行处理，包括收缩主菜单时弹出的对话框等
                        switch (pendingSettingIndex) {
                            // Row 0 (protocol): the stored index opens as the highlighted entry.
                            case 1:
                                // 协议
                                ChoiceAdapter protocolAdapter = new ChoiceAdapter(getResources().getStringArray(R.array.protocols));
                                // getInt is called without a default here, so whatever it returns
                                // for a missing key is taken as the index.
                                protocolAdapter.selectedPosition = PreferencesUtils.getInt(AppUtils.appContext, "protocol");
                                // A stored -1 opens the dialog with entry 2 highlighted.
                                // The three protocols are tcp, udp and multicast, which capture
                                // and calls read as 0, >0 and -1.
                                if (-1 == protocolAdapter.selectedPosition) {
                                    protocolAdapter.selectedPosition = 2;
                                }
                                // Both listeners clear the shared dialog field, so a delayed
                                // dismiss posted by onProtocolSelected finds nothing to close.
                                dialog = DialogUtils.createListDialog(MainActivity.this, protocolAdapter, (adapterView, view, position, id) -> onProtocolSelected(adapterView, view, position, id));
                                dialog.setOnDismissListener(dialogInterface -> onProtocolDialogDismissed(dialogInterface));
                                dialog.setOnCancelListener(dialogInterface -> onProtocolDialogCancelled(dialogInterface));
                                dialog.show();
                                break;
                            // Row 1 (volume): 70 is used when nothing is stored, matching the
                            // settings row's initial text.
                            case 2:
                                // 音量
                                int volume = PreferencesUtils.getInt(AppUtils.appContext, "volume", 70);
                                // The volume dialog reports through onVolumeChanged; it gets no
                                // dismiss or cancel listener, so the dialog field keeps pointing
                                // at it after it closes.
                                dialog = DialogUtils.createVolumeDialog(MainActivity.this, volume, chosenVolume -> onVolumeChanged(chosenVolume));
                                dialog.show();
                                break;
                            // Row 2 (call mode): unlike protocol, the stored value is used as the
                            // highlighted index with no remapping.
                            case 3:
                                // 呼叫模式
                                ChoiceAdapter callModeAdapter = new ChoiceAdapter(StringUtils.getStringArray(R.array.call_mode));
                                // The stored call_mode must be a valid index into
                                // R.array.call_mode for the dialog and the settings row to match.
                                callModeAdapter.selectedPosition = PreferencesUtils.getInt(AppUtils.appContext, "call_mode");
                                dialog = DialogUtils.createListDialog(MainActivity.this, callModeAdapter, (adapterView, view, position, id) -> onCallModeSelected(adapterView, view, position, id));
                                dialog.setOnDismissListener(dialogInterface -> onCallModeDialogDismissed(dialogInterface));
                                dialog.setOnCancelListener(dialogInterface -> onCallModeDialogCancelled(dialogInterface));
                                dialog.show();
                                break;
                        }
                        // Reset here, so a later collapse with no row tap, such as a tap on the
                        // overlay, opens no dialog.
                        pendingSettingIndex = 0;
                        break;
                    case 1:
                        binding.rootView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Holds whichever of the protocol or call-mode dialogs is open; both share it because
            // the menu queues only one dialog per collapse.
            private Dialog dialog;

            // Tapping the entry that is already selected changes nothing and only schedules the
            // close; a new choice updates the highlight, row 0 of the settings list and the stored
            // preference.
            private void onProtocolSelected(AdapterView adapterView, View view, int position, long id) {
                ChoiceAdapter adapter = (ChoiceAdapter) adapterView.getAdapter();
                if (adapter.selectedPosition != position) {
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    SettingsListAdapter settingsListAdapter = (SettingsListAdapter) binding.listView.getAdapter();
                    settingsListAdapter.values[0] = getResources().getStringArray(R.array.protocols)[position];
                    settingsListAdapter.notifyDataSetChanged();
                    // Positions 0 and 1 are stored as they are; position 2 (multicast) is stored as
                    // -1, as a stored 2 would be read as udp.
                    PreferencesUtils.putInt(AppUtils.appContext, "protocol", position >= 2 ? -1 : position);
                }
                // Closing waits 100 ms, giving the list time to redraw the new highlight before
                // the dialog goes away.
                binding.rootView.postDelayed(() -> dismissProtocolDialog(), 100);
            }

            private void dismissProtocolDialog() {
                // A second tap or a cancel within the delay has already closed it.
                if (dialog != null) dialog.dismiss();
            }

            // Clearing the field here and on cancel makes the 100 ms delayed dismiss a no-op once
            // the dialog is already gone.
            private void onProtocolDialogDismissed(DialogInterface dialog) {
                this.dialog = null;
            }

            private void onProtocolDialogCancelled(DialogInterface dialog) {
                this.dialog = null;
            }

            // Updates settings row 1 and stores the value as given, including a negative value.
            private void onVolumeChanged(Integer volume) {
                SettingsListAdapter settingsListAdapter = (SettingsListAdapter) binding.listView.getAdapter();
                // Any negative volume is shown as the R.string.main_def text instead of a number,
                // for example -1 shows that text while 70 shows "70".
                settingsListAdapter.values[1] = volume < 0 ? getString(R.string.main_def) : String.valueOf(volume);
                settingsListAdapter.notifyDataSetChanged();
                PreferencesUtils.putInt(AppUtils.appContext, "volume", volume);
            }

            // Same flow as onProtocolSelected, but the position is stored directly and shown in
            // settings row 2.
            private void onCallModeSelected(AdapterView adapterView, View view, int position, long id) {
                ChoiceAdapter adapter = (ChoiceAdapter) adapterView.getAdapter();
                if (adapter.selectedPosition != position) {
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    SettingsListAdapter settingsListAdapter = (SettingsListAdapter) binding.listView.getAdapter();
                    settingsListAdapter.values[2] = getResources().getStringArray(R.array.call_mode)[position];
                    settingsListAdapter.notifyDataSetChanged();
                    PreferencesUtils.putInt(AppUtils.appContext, "call_mode", position);
                }
                // Same 100 ms wait as the protocol dialog so the new highlight is drawn first.
                binding.rootView.postDelayed(() -> dismissCallModeDialog(), 100);
            }

            private void dismissCallModeDialog() {
                // A second tap or a cancel within the delay has already closed it.
                if (dialog != null) dialog.dismiss();
            }

            private void onCallModeDialogDismissed(DialogInterface dialog) {
                this.dialog = null;
            }

            private void onCallModeDialogCancelled(DialogInterface dialog) {
                this.dialog = null;
            }
        });
        // region --------------------------------TAB按钮--------------------------------
        binding.listView.setAdapter(new SettingsListAdapter());
        // A row tap only queues its dialog and starts the collapse; the dialog opens from
        // onStateChanged.
        binding.listView.setOnItemClickListener((adapterView, view, position, id) -> onSettingsItemClick(adapterView, view, position, id));
        // setup must run before any addTab; fragments are placed in R.id.realTabContent through
        // the activity's support FragmentManager.
        FragmentTabHost tabHost = binding.getRoot().findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realTabContent);
        // Each indicator is built from the localized tab name, and createTabIndicator picks the
        // icon by matching that text.
        tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator(createTabIndicator(getString(R.string.main_tab1))), AreaPickerFragment.class,  null);
        tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator(createTabIndicator(getString(R.string.main_tab2))), AreaFilterFragment.class,  null);
        // The third tab holds an empty Fragment; it is never shown by a tap because its click
        // listener is removed below and its press is handled in dispatchTouchEvent.
        tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator(createTabIndicator(getString(R.string.main_tab3))), Fragment.class,      null);
        tabHost.addTab(tabHost.newTabSpec("Tab4").setIndicator(createTabIndicator(getString(R.string.main_tab4))), TaskFragment.class,  null);
        // 设置中间按钮禁用
        tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(null);
        // Runs on every tab switch, so isTab4Selected follows the current tab.
        tabHost.setOnTabChangedListener(tabId -> onTabChanged(tabId));
        // endregion

        // 监听登录用户变化
        getViewModel().userName.observe(this, userName -> refreshUserInfo(userName));
    }

    // 刷新登录用户信息
    private void refreshUserInfo(String userName) {
        // 刷新登录信息
        binding.menuImage.setImageResource(TextUtils.isEmpty(userName) ? R.drawable.main_user2 : R.drawable.main_user);
        // The nickname comes from NdkHelper whatever userName is; only the menu icon depends on
        // whether userName is empty or null.
        binding.counterText.setText(NdkHelper.getNickName());
    }

    // 生成Tab按钮
    private View createTabIndicator(String tabName) {
        // Returns a one-line label with an icon above it; the capture tab gets its own size,
        // offset and colours, and the other tabs share a 24-unit icon and selected/pressed
        // colours.
        TextView indicatorView = new TextView(this);
        indicatorView.setLines(1);
        ViewBindingAdapters.bindTextSize(indicatorView, 10);
        indicatorView.setGravity(Gravity.CENTER_HORIZONTAL);
        indicatorView.setText(tabName);
        Drawable drawable;
        boolean hasPressedStateListener = false;
        // Names are matched in both Chinese and English because the text comes from resources
        // localized through attachBaseContext; a name matching no case gets the main_tab1 icon.
        switch (tabName) {
            case "用户":
            case "User":
                drawable = getResources().getDrawable(R.drawable.main_tab3);
                break;
            case "终端":
            case "Terminal":
                drawable = getResources().getDrawable(R.drawable.main_tab4);
                break;
            case "实时采播":
            case "Real Capture":
                hasPressedStateListener = true;
                // Stored so dispatchTouchEvent can set and clear its pressed state by hand.
                pressedTabView = indicatorView;
                // Shifted up by 11.5 design units so it stands above the bar; its fixed 57 × 75
                // size replaces the size the tab widget would give it.
                indicatorView.setTranslationY(ViewBindingAdapters.designToPx(-11.5f));
                indicatorView.setLayoutParams(new LinearLayout.LayoutParams(ViewBindingAdapters.designToPx(57), ViewBindingAdapters.designToPx(75)));
                indicatorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once after the first layout, when the view's on-screen position is
                        // known, and records it in tabBounds.
                        int[] locations = new int[2];
                        pressedTabView.getLocationOnScreen(locations);
                        tabBounds.set(locations[0], locations[1], locations[0] + pressedTabView.getWidth(), locations[1] + pressedTabView.getHeight());
                        ViewGroup parent = (ViewGroup) pressedTabView.getParent();
                        // Clipping is turned off on the parent and grandparent so the raised part
                        // of the view is still drawn outside the tab bar.
                        parent.setClipChildren(false);
                        parent.setClipToPadding(false);
                        parent = (ViewGroup) parent.getParent();
                        parent.setClipChildren(false);
                        parent.setClipToPadding(false);
                        // Removed after the first call, so tabBounds is not updated by later
                        // layouts.
                        pressedTabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Only the pressed state turns the text blue; this tab is never selected, so it
                // has no selected colour.
                int[][] states = {{android.R.attr.state_pressed}, {}};
                indicatorView.setTextColor(new ColorStateList(states, new int[]{0xFF4581D9, 0xFFADB3BC}));
                drawable = getResources().getDrawable(R.drawable.main_capture);
                drawable.setBounds(0, 0, ViewBindingAdapters.designToPx(57), ViewBindingAdapters.designToPx(53));
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.main_tab1);
                break;
        }
        // 采播按钮已单独设置尺寸和颜色
        if (!hasPressedStateListener) {
            // Compound drawables need explicit bounds to be drawn, so every icon is sized here;
            // the capture icon got its 57 × 53 bounds in its own case.
            drawable.setBounds(0, 0, ViewBindingAdapters.designToPx(24), ViewBindingAdapters.designToPx(24));
            indicatorView.setPadding(0, ViewBindingAdapters.designToPx(5), 0, ViewBindingAdapters.designToPx(5));
            int[][] states = {{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};
            indicatorView.setTextColor(new ColorStateList(states, new int[]{0xFF4581D9, 0xFF4581D9, 0xFFADB3BC}));
        }
        indicatorView.setCompoundDrawables(null, drawable, null, null);
        return indicatorView;
    }

    /**
     * Returns binding.closeImage when isLeft is true and binding.statusText otherwise.
     */
    public View getIndicatorView(boolean isLeft) {
        return isLeft ? binding.closeImage : binding.statusText;
    }

    /**
     * Tapping the overlay collapses the menu; onStateChanged then hides the overlay and shows any
     * queued dialog.
     */
    private void onCollapseClicked(View view) {
        binding.sliderMenu.setExpanded(false, false);
    }

    /**
     * On the fourth tab, while the view model's checked flag is set, the avatar tap first clears
     * that flag and opens the menu only on a later tap.
     */
    private void onExpandClicked(View view) {
        if (isTab4Selected.get()) {
            MainViewModel mainViewModel = getViewModel();
            if (mainViewModel.checked.get()) {
                mainViewModel.checked.set(false);
            } else {
                binding.sliderMenu.setExpanded(true, false);
            }
        } else {
            binding.sliderMenu.setExpanded(true, false);
        }
    }

    /**
     * Gets the slider's own intercept decision and may override it depending on the slider's
     * state.
     */
    private boolean shouldInterceptTouch(MotionEvent event, boolean intercept) {
        switch (binding.sliderMenu.getExpandState()) {
            case 2:
                // In state 2, a move at or beyond the menu distance is always intercepted; for
                // example with a distance of 300, a move at x = 320 is taken by the slider.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getX() >= binding.sliderMenu.getDistance()) {
                    return true;
                }
                break;
            case 0:
                // In state 0 the view model's flag stops the slider from intercepting at all.
                if (getViewModel().flag) return false;
                break;
        }
        return intercept;
    }

    /**
     * The base context is wrapped by LanguageUtils, so resources, including the tab names matched
     * in createTabIndicator, come in the chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase));
    }

    /**
     * Back is always consumed: it clears the fourth tab's checked flag when set, otherwise it
     * sends the user to the home screen and leaves this activity running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Same rule as onExpandClicked: the checked state on the fourth tab is cleared before
            // anything else happens.
            if (isTab4Selected.get() && getViewModel().checked.get()) {
                getViewModel().checked.set(false);
                return true;
            }
            // 这里走HOME键
            {
                // NEW_TASK is set with the HOME category so the launcher comes to the front.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
            }
            // The key does not go on to super, which would finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Backs the three-row settings menu; values holds the text shown on the right of each row and
     * is changed in place by the dialog callbacks.
     */
    private class SettingsListAdapter extends BaseAdapter {
        /**
         * The row order here defines values[0..2] and the pendingSettingIndex values 1 to 3.
         */
        private String[] titles = new String[] {getString(R.string.main_protocol), getString(R.string.main_volume), getString(R.string.main_call_mode)};
        /**
         * Icons parallel titles by position.
         */
        private int[] iconResIds = new int[] {R.drawable.main_vedio, R.drawable.main_volume, R.drawable.main_cell_mode};
        /**
         * Filled by the constructor from stored preferences; the dialog callbacks then write to it
         * and call notifyDataSetChanged.
         */
        private String[] values = new String[titles.length];

        /**
         * Reads all three preferences once, so each row shows its stored value before any dialog
         * is opened.
         */
        SettingsListAdapter() {
            int volume = PreferencesUtils.getInt(AppUtils.appContext, "volume", 70);
            int protocol = PreferencesUtils.getInt(AppUtils.appContext, "protocol");
            // The stored -1 is mapped back to index 2 before being used as an array index.
            if (-1 == protocol) {
                protocol = 2;
            }
            values[0] = getResources().getStringArray(R.array.protocols)[protocol];
            values[1] = volume < 0 ? getString(R.string.main_def) : String.valueOf(volume);
            // As with the dialog, the stored call_mode is used as the array index with no
            // remapping.
            values[2] = getResources().getStringArray(R.array.call_mode)[PreferencesUtils.getInt(AppUtils.appContext, "call_mode")];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Pair<String, Integer> getItem(int position) {
            return Pair.create(titles[position], iconResIds[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds each row in code the first time and keeps its two TextViews as a Pair in the
         * view's tag, so a recycled row is only filled again.
         */
        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Pair<TextView, TextView> viewPair;
            // A new row is a horizontal layout: the title takes the remaining width by weight 1,
            // the value wraps its text, and both turn blue while pressed.
            if (null == convertView) {
                int[][] states = new int[][] {{android.R.attr.state_pressed}, {}};
                LinearLayout itemLayout;
                TextView titleText, valueText;
                titleText = new TextView(parent.getContext());
                titleText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                titleText.setTextColor(new ColorStateList(states, new int[] {0xFF4581D9, 0xFFFFFFFF}));
                titleText.setCompoundDrawablePadding(ViewBindingAdapters.designToPx(14));
                titleText.setGravity(Gravity.CENTER_VERTICAL);
                ViewBindingAdapters.bindTextSize(titleText, 15);
                valueText = new TextView(parent.getContext());
                valueText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                valueText.setTextColor(new ColorStateList(states, new int[] {0xFF4581D9, 0xFF949494}));
                valueText.setGravity(Gravity.CENTER);
                ViewBindingAdapters.bindTextSize(valueText, 12);
                itemLayout = new LinearLayout(parent.getContext());
                itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewBindingAdapters.designToPx(53)));
                itemLayout.setPadding(ViewBindingAdapters.designToPx(26), 0, ViewBindingAdapters.designToPx(26), 0);
                itemLayout.addView(titleText);
                itemLayout.addView(valueText);
                convertView = itemLayout;
                viewPair = Pair.create(titleText, valueText);
                convertView.setTag(viewPair);
            } else {
                // This cast holds only because every row made above is tagged with the same Pair
                // type.
                viewPair = (Pair<TextView, TextView>) convertView.getTag();
            }
            // Icon, title and value are set on every call because a recycled row may have shown a
            // different position.
            Drawable drawable = getResources().getDrawable(iconResIds[position]);
            drawable.setBounds(0, 0, ViewBindingAdapters.designToPx(16), ViewBindingAdapters.designToPx(16));
            viewPair.first.setCompoundDrawables(drawable, null, null, null);
            viewPair.first.setText(titles[position]);
            viewPair.second.setText(values[position]);
            return convertView;
        }
    }

    /**
     * The collapse started here ends in onStateChanged, which shows the dialog for this row.
     */
    private void onSettingsItemClick(AdapterView adapterView, View view, int position, long id) {
        // Offset by one so that 0 can mean "no pending dialog". The dialog itself is opened from
        // onStateChanged once the collapse reaches state 0.
        pendingSettingIndex = position + 1;
        // If the slider is already collapsed the queued index may stay set until the next time
        // state 0 is reached.
        binding.sliderMenu.setExpanded(false, false);
    }

    /**
     * Tab ids are the tag strings given to newTabSpec; only "Tab4" sets the flag.
     */
    private void onTabChanged(String tabId) {
        isTab4Selected.set("Tab4".equals(tabId));
    }

    /**
     * Hand-made hit test for the raised capture tab, using raw screen coordinates against
     * tabBounds because the tab is drawn outside its parent's area.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the slider is not in state 0, touches go straight to the normal dispatch and the
        // capture tab is not tested.
        if (binding.sliderMenu.getExpandState() != 0) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down inside the bounds is consumed and not passed to any view.
                if (tabBounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                    pressedTabView.setPressed(true);
                    return true;// 后续事件不往下传递，由本控件接管
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bounds during a move releases the press, so a later up does not open
                // GatherActivity.
                if (pressedTabView.isPressed() && !tabBounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                    pressedTabView.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // GatherActivity opens only when the press is still held and the up lands inside
                // the bounds; the case has no break, so the cancel code below also clears the
                // press.
                if (pressedTabView.isPressed() && tabBounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                    startActivity(new Intent(this, GatherActivity.class));
                }
                // 继续执行，抬起后也要取消按下状态
            case MotionEvent.ACTION_CANCEL:
                // Reached on both up and cancel, so the tab never stays drawn as pressed.
                if (pressedTabView.isPressed()) {
                    pressedTabView.setPressed(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Single-choice list for the protocol and call-mode dialogs; the selected entry is shown in
     * blue text and the others in dark text.
     */
    private class ChoiceAdapter extends BaseAdapter {
        /**
         * Set by the caller before the dialog opens and changed by the selection callbacks, which
         * then call notifyDataSetChanged.
         */
        private int selectedPosition;
        private String[] items;
        /**
         * The array is stored as given and read by position.
         */
        ChoiceAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The row background is chosen when the view is created and depends on its position; only
         * text colour and text are set again on reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView itemView;
            if (null == convertView) {
                float radius = AppUtils.dpToPx(5);
                GradientDrawable defBackground;
                // The first row rounds only the first four radius values, the last row only the
                // last four, and the others have none; with a single item the first-row case wins.
                if (0 == position) {
                    defBackground = AppUtils.createRoundedDrawable(0xFFC7DAFF, radius, radius, radius, radius, 0, 0, 0, 0);
                } else if (items.length - 1 == position) {
                    defBackground = AppUtils.createRoundedDrawable(0xFFC7DAFF, 0, 0, 0, 0, radius, radius, radius, radius);
                } else {
                    defBackground = AppUtils.createRoundedDrawable(0xFFC7DAFF, 0);
                }
                // The rounded shape shows only while pressed; otherwise the row background is
                // transparent.
                StateListDrawable backgroundStateListDrawable = new StateListDrawable();
                backgroundStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, defBackground);
                backgroundStateListDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
                itemView = new TextView(MainActivity.this);
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewBindingAdapters.designToPx(55)));
                ViewBindingAdapters.bindTextSize(itemView, 15);
                itemView.setGravity(Gravity.CENTER);
                itemView.setTextColor(0xFF212121);
                itemView.setBackground(backgroundStateListDrawable);
                convertView = itemView;
            } else {
                itemView = (TextView) convertView;
            }
            // Set on every call so a recycled row loses any earlier highlight; for example with
            // selectedPosition 1, only row 1 is blue.
            itemView.setTextColor(selectedPosition == position ? 0xFF4581D9 : 0xFF212121);
            itemView.setText(items[position]);
            return convertView;
        }
    }
}
