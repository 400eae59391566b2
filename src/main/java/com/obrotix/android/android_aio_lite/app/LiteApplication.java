/*
 * Sets up process-wide services when the app starts: multidex, a style for toasts, the default
 * EventBus built with a generated index, the database session, the utility library and, if
 * enabled, crash reporting. It then watches activity lifecycles so that a screen on/off receiver
 * is registered only while a MainActivity exists. If the screen turns off while NdkHelper reports
 * a login, it holds a partial wake lock and checks connectivity every 1.5 s. Losing the network
 * logs out, stops the checks, posts a failure event and frees the lock. The wakeLock and heartbeat
 * fields are shared by the receiver, the check thread and the lifecycle callbacks.
 */
package com.obrotix.android.android_aio_lite.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.activity.main.MainActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.codec2.Logger;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import app.drawable.AppUtils;
import event.index.EventBusIndex;
import talvovio.view.ToastHelper;
import talvovio.view.ViewBindingAdapters;

public class LiteApplication extends Application {
    /**
     * Set in onCreate and null before it runs.
     */
    private static Context appContext;
    private PowerManager.WakeLock wakeLock;
    private Disposable heartbeat;
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        // Runs on the interval's own thread at each tick and does nothing while the network is
        // connected.
        private void checkNetwork(Long tick) {
            if (!NetworkUtils.isConnected()) {
                NdkHelper.logout();

                // Disposing the interval that is calling this method stops further checks.
                heartbeat.dispose();

                EventBus.getDefault().post(new AppEvent("type_connect_svr_failed", null, getString(R.string.connect_svr_failed)));
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String throws NullPointerException, so intents without an action
            // are dropped first.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF: {
                    if (NdkHelper.getLogined()) {
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        if (pm != null) {
                            // A partial wake lock keeps the CPU running with the screen off; each
                            // screen-off while logged in replaces the field with a new lock.
                            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName());
                            // Not reference counted, so a single release frees it however many
                            // times acquire ran.
                            wakeLock.setReferenceCounted(false);
                            // Held with no timeout until screen-on, MainActivity's destruction or
                            // a lost network releases it.
                            wakeLock.acquire();
                        }

                        // Polls every 1500 ms on a new thread, with the first tick 1500 ms after
                        // subscribe. Screen off at 0 s gives checks at 1.5 s, 3 s, 4.5 s and so
                        // on.
                        heartbeat = Observable.interval(1500L, TimeUnit.MILLISECONDS, Schedulers.newThread()).subscribe(tick -> {
                            checkNetwork(tick);
                        });
                    }
                    break;
                }
                case Intent.ACTION_SCREEN_ON: {
                    // Either field may be null or already finished, for example when the screen
                    // went off while logged out, hence the guards.
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }

                    if (heartbeat != null && !heartbeat.isDisposed()) {
                        heartbeat.dispose();
                    }

                    break;
                }
            }
        }
    };

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installing here, before onCreate, loads the secondary dex files before any class in them
        // is needed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppUtils.appContext = getApplicationContext();
        ToastHelper.getInstance().addListener(toast -> {
            // Text toasts have no view from API 30 on (nor under Robolectric); they keep the
            // platform's style.
            if (toast.getView() == null) {
                return;
            }
            // Styles the toast's view: horizontal padding of 20 on each side goes through
            // designToPx, and the text turns white at size 13.
            toast.getView().setBackgroundResource(R.drawable.half_transparent_corner);
            TextView textView = toast.getView().findViewById(android.R.id.message);
            textView.setPadding(ViewBindingAdapters.designToPx(20.0F), 0, ViewBindingAdapters.designToPx(20.0F), 0);
            textView.setTextColor(Color.WHITE);
            ViewBindingAdapters.bindTextSize(textView, 13.0F);
        });

        // installDefaultEventBus throws if the default bus already exists. It therefore runs once,
        // here, before any getDefault call, including LiteService's registration.
        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();

        appContext = getApplicationContext();
        Logger.setEnabled(false);

        DaoManager.initSession();

        // Initialises the utility library, which NetworkUtils.isConnected in the screen receiver
        // relies on.
        Utils.init(this);

        // The crash-report library sends reports to its servers, so it starts only when the
        // crash_report setting (res/values/bools.xml) is on; it is off.
        if (getResources().getBoolean(R.bool.crash_report)) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

        // Screen on/off broadcasts reach only receivers registered at runtime, so the receiver is
        // tied to MainActivity's creation and destruction.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity instanceof MainActivity) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

                    registerReceiver(screenReceiver, intentFilter);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activity instanceof MainActivity) {
                    // Unregistering first stops new screen events. Any held lock and running check
                    // are then released, so none of them is left behind after MainActivity is
                    // destroyed.
                    unregisterReceiver(screenReceiver);

                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }

                    if (heartbeat != null && !heartbeat.isDisposed()) {
                        heartbeat.dispose();
                    }
                }
            }

            @Override public void onActivityStarted(@NonNull Activity activity) {}

            @Override public void onActivityResumed(@NonNull Activity activity) {}

            @Override public void onActivityPaused(@NonNull Activity activity) {}

            @Override public void onActivityStopped(@NonNull Activity activity) {}

            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
        });
    }
}
