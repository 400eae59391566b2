/*
 * Runs one call, monitor or talk session screen, driven by the status that CallController
 * publishes. start packs the user and an optional task into the intent. onCreate binds the user,
 * observes the controller's status, video size and message, starts the call on a fresh launch, and
 * fills a menu grid whose buttons depend on callMode and call type. Each status change first stops
 * the previous timer, ringtone and vibration, and status 3 finishes the screen. The top and bottom
 * panels slide together through togglePanel, tracked by panelState, and hide again three seconds
 * after showing while connected.
 */
package com.activity.main.user;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.drawable.AppUtils;

import com.activity.BaseActivity;
import com.blankj.utilcode.util.LanguageUtils;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.ActivityMediaBinding;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_aio_lite.media.VideoDecodeThread;
import com.obrotix.android.android_aio_lite.model.tsk.TskRoot;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import talvovio.view.ToastHelper;
import talvovio.view.ViewBindingAdapters;
import talvovio.view.animation.AnimationListener;
import talvovio.view.listener.ItemClickListener;

/**
 * 音视频通话、监控、对讲页面
 */
public class MediaActivity extends BaseActivity<CallController> {
    /**
     * Ringtone player, created only for the receiving side at status 1; released on each status
     * change and in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Held only while vibrating for the receiving side at status 1, so it can be cancelled on the
     * next status change or on destroy.
     */
    private Vibrator vibrator;
    private ActivityMediaBinding binding;
    // 0: 操作栏已隐藏, 1: 动画进行中, 2: 操作栏已显示
    private static final int PANEL_HIDDEN = 0, PANEL_ANIMATING = 1, PANEL_SHOWN = 2;
/**
 * Starts as shown, so the first toggle slides the panels out; menu taps are ignored unless the
 * state is PANEL_SHOWN.
 */
private int  panelState = PANEL_SHOWN ;
    /**
     * A null callType becomes an empty string, so later equals checks on usr.callType compare
     * against a value. The task goes into the intent as a Gson JSON string and is left out when
     * null; onCreate reads it back with getStringExtra. A Service context has no activity task to
     * start into, so NEW_TASK is added only in that case.
     */
    public static void start(Context context, Usr usr, TskRoot task, String callType) {
        usr.callType = callType == null ? "" : callType;
        // The screen starts idle, whatever status an earlier session left on the list's user (a
        // request marks it 1), so the icon grid does not refuse to dial ("pending").
        usr.setCallStatus(0);
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(Usr.class.getName(), usr);
        if (task != null) {
            intent.putExtra(TskRoot.class.getName(), AppUtils.gson.toJson(task));
        }

        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * 切换上下操作栏的显示与隐藏
     */
    private void togglePanel() {
        // A toggle during the 500 ms slide is dropped rather than starting a competing pair of
        // animations.
        if (PANEL_ANIMATING == panelState) return;
        // A pending auto-hide is cancelled because a manual toggle takes over; showing at status 2
        // reposts it once both slides end.
        binding.getRoot().removeCallbacks(hideTask);

        Animation animTop;
        Animation animBottom;
        final boolean isOpen;
        // ANIMATING has already returned, so any state other than HIDDEN here means shown, and the
        // closing pair is loaded.
        if (panelState != PANEL_HIDDEN) {
            animTop = AnimationUtils.loadAnimation(this, 2130772011);
            animBottom = AnimationUtils.loadAnimation(this, 2130772004);
            isOpen = false;
        } else {
            animTop = AnimationUtils.loadAnimation(this, 2130772010);
            animBottom = AnimationUtils.loadAnimation(this, 2130772003);
            isOpen = true;
        }
        panelState = PANEL_ANIMATING;
        // One listener serves both animations, and its isEnd flag is false for whichever finishes
        // first and true for the second. Example: the top slide ends, topPanel gets its visibility
        // and isEnd becomes true; the bottom slide ends, bottomPanel is set and only then is
        // panelState updated.
        AnimationListener animEndListener = new AnimationListener() {
            private boolean isEnd;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == animTop){
                    binding.topPanel.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
                }else{
                    binding.bottomPanel.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
                }
                // 上下两个动画都结束后才更新状态
                if (isEnd){
                    panelState = isOpen ? PANEL_SHOWN : PANEL_HIDDEN;
                    if (isOpen){
                        if (binding.getUsr().getCallStatus() == 2){
                            // Panels reopened during a connected call hide themselves again 3 s
                            // later.
                            binding.getRoot().postDelayed(hideTask, 3000L);
                        }
                    }
                }
                isEnd = true;
            }
        };
        animTop.setDuration(500L);
        animTop.setInterpolator(new LinearInterpolator());
        animTop.setAnimationListener(animEndListener);
        binding.topPanel.startAnimation(animTop);

        animBottom.setDuration(500L);
        animBottom.setInterpolator(new LinearInterpolator());
        animBottom.setAnimationListener(animEndListener);
        binding.bottomPanel.startAnimation(animBottom);
    }

    /**
     * Kept in a field so the same Runnable instance can be removed with removeCallbacks.
     */
    private Runnable hideTask = () -> autoHidePanel();

    private void autoHidePanel() {
        // The delayed task may fire while the screen is closing; it does nothing then.
        if (isFinishing() || isDestroyed()) return;
        if (PANEL_SHOWN == panelState) togglePanel();
    }
    private void onRootClick(View v) {
        // Tapping the background toggles the panels only at status 2; at other statuses the panels
        // stay as they are.
        if (binding.getUsr().getCallStatus() != 2) return;
        togglePanel();
    }
    private void onOrientationClick(View v) {
        // Rotation is allowed only when panelState is PANEL_SHOWN.
        if (PANEL_SHOWN != panelState) return;
        // Any other orientation value leaves the requested orientation unchanged.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //切换为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //切换为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }
    /**
     * Applies each status the controller publishes. Status 1 falls through into the timer setup of
     * status 2, and status 3 returns before the status is stored on the user, so a finishing
     * screen skips the grid refresh.
     */
    private void onCallStatusChanged(Integer status) {
        // A null value is ignored and leaves the current timer, ringtone and panels running.
        if (status == null) return;

        if (timerSubscription != null && !timerSubscription.isDisposed()) timerSubscription.dispose();
        if (mediaPlayer != null) {
            // Released whether or not it is playing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        switch (status) {
            case 0:
                // Back to idle, the call type is cleared, so the next grid request sets a fresh
                // one in responseAction.
                binding.getUsr().callType = "";
                binding.statusText.setText(null);
                binding.videoLayout.setVisibility(View.GONE);
                break;

            case 1:
                AppUtils.applyStatusBar(getWindow(), 0, true);
                // Only the receiving side rings and vibrates; an outgoing request just shows the
                // panels.
                if ("type_callee_usr".equals(binding.getUsr().callType)) {
                    try {
                        mediaPlayer = MediaPlayer.create(this, R.raw.ring);
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();

                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null){
                            // Pattern: wait 1000 ms, vibrate 1500 ms, wait 1000 ms, vibrate 1500
                            // ms; repeat index 0 loops it until cancel.
                            vibrator.vibrate(new long[]{1000L, 1500L, 1000L, 1500L}, 0);
                        }
                    } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // Hidden panels are slid in at status 1, so the answer, reject or cancel buttons are
            // reachable.
            if (binding.topPanel.getVisibility() != View.VISIBLE) togglePanel();
            // 继续执行下面的计时逻辑
            case 2:
                // Status 1 reaches here by fall-through too; a pending hide is removed so the
                // panels stay while ringing.
                binding.getRoot().removeCallbacks(hideTask);
                if (status != 1) {//呼叫连通后隐藏状态栏，并加载视频窗口
                    // Connected: the panels hide after 3 s, the status bar is hidden and the
                    // controller attaches its video views.
                    binding.getRoot().postDelayed(hideTask, 3000L);
                    AppUtils.applyStatusBar(getWindow(), 0, false);
                    getViewModel().showVideo(binding.surfaceView, binding.videoLayout);
                    getViewModel().bindCallVideo(binding.callVideoView);
                }
                binding.statusText.setText(getString(R.string.zero_time));
                binding.durationText.setText(getString(R.string.zero_time));

                // The timer restarts from zero on each status change. RxJava's interval on the
                // main thread gives its first tick one second after subscribing, so 00:00 shows
                // until then.
                timerSubscription = Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            // Counters live in this consumer, so each new subscription counts from
                            // zero.
                            private int seconds, minutes, hours;
                            private String displayText;

                            @Override
                            public void accept(Long aLong) {
                                // Example: after 3725 ticks, seconds is 5, minutes 2 and hours 1,
                                // shown as 01:02:05; under an hour only mm:ss is shown.
                                if (++seconds == 60) {
                                    seconds = 0;
                                    if (++minutes == 60) {
                                        minutes = 0;
                                        hours++;
                                    }
                                }
                                displayText = hours > 0 ? String.format(Locale.CHINA,
                                        "%02d:%02d:%02d", hours, minutes, seconds) :
                                        String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);

                                // Reads the status stored on the user, which is set just below
                                // before the first tick: ringing time goes to statusText,
                                // connected time to durationText.
                                if (binding.getUsr().getCallStatus() != 2) {
                                    binding.statusText.setText(displayText);
                                } else binding.durationText.setText(displayText);
                            }
                        });
                break;

            case 3:
                finish();
                return;
        }

        // Stored only after the switch, so the code above still sees the previous status. The grid
        // is redrawn so its text colour follows the new status.
        binding.getUsr().setCallStatus(status);
        binding.getUsr().notifyChange();
        binding.menuGrid.getAdapter().notifyDataSetChanged();
    }
    /**
     * Disposed on each status change and in onDestroy.
     */
    private Disposable timerSubscription;
    /**
     * Grid adapter backed by two parallel arrays. The count follows iconIds, and an empty labels
     * array gives icon-only buttons. Callers replace both arrays, then notify.
     */
    private class MenuAdapter extends BaseAdapter {
        private String[] labels = new String[0];
        private int[] iconIds = new int[0];

        @Override
        public Pair<String, Integer> getItem(int position) {
            return Pair.create(labels[position], iconIds[position]);
        }

        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Padding, gravity and text size are set once per new view; colour, icon and text
                // are reapplied on every bind, including for recycled views.
                view = new TextView(parent.getContext());
                TextView textView = (TextView) view;
                textView.setCompoundDrawablePadding(ViewBindingAdapters.designToPx(10.0F));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                ViewBindingAdapters.bindTextSize(textView, 15.0F);
            }
            TextView textView = (TextView) view;
            // White text over the video at status 2, dark grey at other statuses.
            if (binding.getUsr().getCallStatus() == 2) {
                textView.setTextColor(Color.WHITE);
            } else textView.setTextColor(0xFF212121);

            Drawable drawable = getResources().getDrawable(iconIds[position]);
            // Labelled buttons get a 60-unit icon, and icon-only buttons a 50-unit one, both
            // converted by designToPx.
            if (labels.length != 0) {
                drawable.setBounds(0, 0, ViewBindingAdapters.designToPx(60.0F), ViewBindingAdapters.designToPx(60.0F));
                textView.setText(labels[position]);
            } else {
                drawable.setBounds(0, 0, ViewBindingAdapters.designToPx(50.0F), ViewBindingAdapters.designToPx(50.0F));
                textView.setText(null);
            }
            textView.setCompoundDrawables(null, drawable, null, null);
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
    /**
     * Bound into the layout; onConfigurationChanged keeps it in step with the current orientation.
     */
    private ObservableBoolean portrait = new ObservableBoolean();

    /**
     * Scales the surface to the video's aspect ratio, with first as width and second as height.
     * Example in portrait with screenWidth 1080 and a 640x480 size: height = 1080 × 480/640 = 810.
     * In landscape the width is screenWidth × first/second, and the height fills the parent.
     */
    private void updateVideoSize(Pair<Integer, Integer> videoSize) {
        if (videoSize == null) return;
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                binding.surfaceView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                binding.surfaceView.getLayoutParams().height = (int) (ViewBindingAdapters.screenWidth * (videoSize.second * 1.0 / videoSize.first));
                break;

            case Configuration.ORIENTATION_LANDSCAPE://横屏
                binding.surfaceView.getLayoutParams().width = (int) (ViewBindingAdapters.screenWidth * (videoSize.first * 1.0 / videoSize.second));
                binding.surfaceView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
        }
        // Passing the same params object back requests a new layout, so the changed sizes take
        // effect.
        binding.surfaceView.setLayoutParams(binding.surfaceView.getLayoutParams());
    }

    /**
     * A null or empty message is ignored; any other text ends the session with status 3 and is
     * shown as a toast.
     */
    private void onErrorMessage(String err) {
        if (!TextUtils.isEmpty(err)) {
            getViewModel().endCall(3);
            ToastHelper.getInstance().showDefault(err);
        }
    }

    /**
     * Also called once from onCreate for the starting configuration. Once the surface has a
     * height, its current width and height are set as videoSize, which reaches updateVideoSize
     * through the observer.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                portrait.set(true);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                portrait.set(false);
                break;
        }

        // Before the first layout the surface height is 0, and no size is sent.
        if (binding.surfaceView.getHeight() > 0) {
            getViewModel().videoSize.setValue(Pair.create(binding.surfaceView.getWidth(), binding.surfaceView.getHeight()));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before the content view so the screen can turn on, show over the lock screen and
        // stay lit during the session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.applyStatusBar(getWindow(), 0, true);
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_media);
        // The user parcelled by start becomes the shared state that every handler below reads and
        // updates.
        binding.setUsr(getIntent().getParcelableExtra(Usr.class.getName()));
        binding.setPortrait(portrait);
        binding.getRoot().setOnClickListener(this::onRootClick);

        binding.orientationButton.setOnClickListener(this::onOrientationClick);

        CallController callViewModel = getViewModel();
        // Status and size updates arrive through these observers, tied to this screen's lifecycle.
        callViewModel.status.observe(this, this::onCallStatusChanged);
        callViewModel.videoSize.observe(this, this::updateVideoSize);
        // A recreated screen keeps the session its retained controller already runs.
        if (savedInstanceState == null)
            callViewModel.startCall(binding.getUsr(), getIntent().getStringExtra(TskRoot.class.getName()));
        callViewModel.message.observe(this, this::onErrorMessage);

        MenuAdapter adapter = new MenuAdapter();
        // callMode 0 is the call layout. A caller gets one cancel button, and the receiving side
        // gets hang up, answer and reject. Any other mode is forced to landscape with icon-only
        // buttons.
        if (callViewModel.callMode == 0) {
            String callType = binding.getUsr().callType;
            if (!callType.equals("type_callee_usr")) {
                adapter.labels = new String[]{getString(R.string.cancel)};
                adapter.iconIds = new int[]{R.drawable.btn_hangup};
            } else {
                adapter.labels = new String[]{getString(R.string.hang_up),
                        getString(R.string.answer), getString(R.string.reject)};
                adapter.iconIds = new int[]{R.drawable.btn_hangup,
                        R.drawable.btn_answer, R.drawable.btn_callforwarding};
            }

            binding.menuGrid.setOnItemClickListener(this::onCallMenuItemClick);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            adapter.labels = new String[0];
            // The dial button is added only when getTp or getHas_vid is "1"; otherwise the grid
            // holds broadcast, camera and close.
            if (!"1".equals(binding.getUsr().getTp()) && !"1".equals(binding.getUsr().getHas_vid())) {
                adapter.iconIds = new int[]{R.drawable.btn_option_broadcast,
                        R.drawable.btn_option_camera, R.drawable.btn_option_close};
            } else {
                adapter.iconIds = new int[]{R.drawable.btn_option_dial,
                        R.drawable.btn_option_broadcast, R.drawable.btn_option_camera, R.drawable.btn_option_close};
            }

            binding.menuGrid.setOnItemClickListener(new ItemClickListener() {
                // Position of the last recorded request; -1 before any.
                private int lastClickedPosition = -1;

                // A reloaded user whose status is "0" is reported offline by name, and any other
                // status sends the request. A null user, from a failed lookup, does nothing.
                private void checkUsrStatus(int iconId, Usr usr) {
                    if (usr != null) {
                        String status = usr.getStatus();
                        if (!status.equals("0")) {
                            responseAction(iconId);
                        } else {
                            ToastHelper.getInstance().showDefault("[" + usr.getName() + "]" +
                                    getString(R.string.offline));
                        }
                    }
                }

                private void onUsrQueried(int iconId, Usr usr) {
                    dialog.dismissThen(300L, usr,
                            AppUtils.createObserved(MediaActivity.this, queried -> checkUsrStatus(iconId, queried)));
                }

                // Runs when the decoder's stop signal fires and sends the request chosen before
                // the switch.
                private void onCallStopped(int iconId, Void v) {
                    responseAction(iconId);
                }

                @Override
                public void onItemClick(ViewGroup parent, View itemView, int position) {
                    // A repeated tap on the same position is ignored while its request or
                    // session runs. The position is recorded only after the status 0 and status 2
                    // branches; back at status 0 it no longer blocks.
                    if (lastClickedPosition == position && binding.getUsr().getCallStatus() != 0) return;
                    // Taps while the panels are hidden or sliding are ignored.
                    if (panelState != PANEL_SHOWN) return;

                    // The icon id, not the position, picks the action, because the two grid
                    // layouts put the same buttons at different positions.
                    int iconId = ((MenuAdapter) binding.menuGrid.getAdapter()).iconIds[position];

                    // Close ends the session at any status and is never recorded as the last
                    // click.
                    if (R.drawable.btn_option_close == iconId) {
                        getViewModel().endCall(3);
                        return;
                    }

                    switch (binding.getUsr().getCallStatus()) {
                        case 0:
                            // Status 0: the user is reloaded from the DAO on a background
                            // scheduler before any request is sent. No record (the map step may
                            // not return null, so it ends in the error) only dismisses the dialog.
                            dialog.show(getString(R.string.checking));
                            Observable.just(binding.getUsr().getId()).subscribeOn(Schedulers.io())
                                    .map(usrId -> DaoManager.getUsrDao().queryBuilder().where(UsrDao.Properties.Id.eq(usrId))
                                            .unique()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(usr -> onUsrQueried(iconId, usr), e -> onUsrQueried(iconId, null));

                            lastClickedPosition = position;
                            break;

                        case 1:
                            // A request in progress is not interrupted; the tap only shows a
                            // toast.
                            ToastHelper.getInstance().showDefault(getString(R.string.call_connecting));
                            break;

                        case 2:
                            ToastHelper.getInstance().showDefault(getString(R.string.switching));
                            // With the no-video image shown there is no decoder to wait for: the
                            // current session is ended and the new request is sent at once.
                            if (binding.videoLayout.getVisibility() == View.VISIBLE) {
                                getViewModel().endCall(0);
                                responseAction(iconId);
                            } else {
                                // 等视频解码线程停止后再发起新的请求
                                VideoDecodeThread.stopSignal =
                                        AppUtils.createObserved(MediaActivity.this, v -> onCallStopped(iconId, v));
                                getViewModel().endCall(0);
                            }
                            lastClickedPosition = position;
                            break;
                    }
                }

                // Stores the call type on the bound user before the request starts. Close and
                // unknown ids do nothing.
                private void responseAction(int iconId) {
                    switch (iconId) {
                        case R.drawable.btn_option_broadcast:
                            binding.getUsr().callType = "type_speak_usr";
                            getViewModel().requestSpeak();
                            break;

                        case R.drawable.btn_option_camera:
                            binding.getUsr().callType = "type_monitor_usr";
                            getViewModel().requestMonitorOrCall();
                            break;

                        case R.drawable.btn_option_dial:
                            binding.getUsr().callType = "type_call_usr";
                            getViewModel().requestMonitorOrCall();
                            break;

                        default:
                            break;
                    }
                }
            });

            binding.orientationButton.setVisibility(View.INVISIBLE);
        }

        // Set after both arrays are filled, since the count is read from iconIds.
        binding.menuGrid.setAdapter(adapter);
        // The system calls onConfigurationChanged only on later changes, so the starting
        // orientation is applied here once.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that goes without status 3 still stops its timer, ringtone, vibration and hide task.
        if (timerSubscription != null) timerSubscription.dispose();
        if (mediaPlayer != null) mediaPlayer.release();
        if (vibrator != null) vibrator.cancel();
        binding.getRoot().removeCallbacks(hideTask);
        // The app-wide language setting is applied again as the screen closes.
        LanguageUtils.applyLanguage(LanguageUtils.getAppContextLanguage());
    }

    /**
     * Menu for callMode 0. Answer swaps the grid to a single cancel button before sending reply 2,
     * so a later tap on that button ends the call with status 3.
     */
    private void onCallMenuItemClick(ViewGroup parent, View itemView, int position) {
        if (panelState != PANEL_SHOWN) return;
        int iconId = ((MenuAdapter) binding.menuGrid.getAdapter()).iconIds[position];
        switch (iconId) {
            case R.drawable.btn_hangup:     //挂断
                getViewModel().endCall(3);
                break;

            case R.drawable.btn_answer:     //接听
                MenuAdapter adapter = (MenuAdapter) binding.menuGrid.getAdapter();
                adapter.labels = new String[]{getString(R.string.cancel)};
                adapter.iconIds = new int[]{R.drawable.btn_hangup};
                adapter.notifyDataSetChanged();
                getViewModel().replyCallReq(2);
                break;

            case R.drawable.btn_callforwarding:     //拒绝
                // Reject sends reply 1, then ends the call. The task is dropped in between, so that
                // endCall sends no second reply (0) for it.
                getViewModel().replyCallReq(1);
                getViewModel().task = null;
                getViewModel().endCall(3);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key. It shows a toast while blocked, otherwise it returns a
        // landscape call-mode screen to portrait first; only a later back ends the session with
        // status 3.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CallController viewModel = getViewModel();
            // While ringing with no task guid on any of the three tasks, back is blocked with a
            // toast; a task not yet known is null.
            if (binding.getUsr().getCallStatus() == 1 &&
                    (viewModel.task == null || TextUtils.isEmpty(viewModel.task.getTsk_guid())) &&
                    (viewModel.monitorTask == null || TextUtils.isEmpty(viewModel.monitorTask.getTsk_guid())) &&
                    (viewModel.speakTask == null || TextUtils.isEmpty(viewModel.speakTask.getTsk_guid()))) {
                ToastHelper.getInstance().showDefault(getString(R.string.call_connecting));
            } else {
                if (viewModel.callMode == 0
                        && Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getViewModel().endCall(3);
                }

            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
