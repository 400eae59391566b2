package com.activity.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.activity.welcome.WelcomeActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.Constant;
import com.obrotix.android.android_aio_lite.model.LocalUsrInfo;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.drawable.AppUtils;

import me.xiaopan.android.net.NetworkUtils;
import me.xiaopan.android.preference.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import talvovio.view.ToastHelper;

public class LoginViewModel extends ViewModel {

    /**
     * These are the tags of the clear buttons. They are constant expressions so they can serve as
     * switch labels.
     */
    public final int tagUsername = 0;
    public final int tagPassword = 1;
    public final int tagAddress = 2;
    public final int tagPort = 3;

    public ObservableField<String> username;
    public ObservableField<String> password;
    public ObservableField<String> serverAddress;
    public ObservableField<String> serverPort;

    public MutableLiveData<String> loginMessage;

    public boolean cancelled;

    /**
     * Fields start from the stored local user info when it exists, otherwise empty.
     */
    public LoginViewModel() {
        final LocalUsrInfo info = NdkHelper.getLocalUsrInfo();
        if (null != info) {
            username = new ObservableField<>(info.getUsrName());
            password = new ObservableField<>(info.getUsrPass());
            serverAddress = new ObservableField<>(info.getSvrAddr());
            serverPort = new ObservableField<>(String.valueOf(info.getSvrPort()));
        } else {
            username = new ObservableField<>();
            password = new ObservableField<>();
            serverAddress = new ObservableField<>();
            serverPort = new ObservableField<>();
        }
        loginMessage = new MutableLiveData<>();

        // The view model stays registered for its whole life; onCleared unregisters it.
        EventBus.getDefault().register(LoginViewModel.this);
    }

    private void doLogin(LoginActivity activity, Boolean granted) {
        // If permission is denied, the user leaves the login screen for WelcomeActivity.
        if (granted) {
            // Checks run in the order username, password, address, address format, port format,
            // network. The first one that fails shows a toast and stops the login.
            if (TextUtils.isEmpty(username.get())) {
                ToastHelper.getInstance().showDefault(AppUtils.getStrings(R.string.svr_le_username, R.string.svr_login));
                return;
            }
            if (TextUtils.isEmpty(password.get())) {
                ToastHelper.getInstance().showDefault(AppUtils.getStrings(R.string.svr_le_passwor, R.string.svr_login));
                return;
            }
            final String address = serverAddress.get();
            if (TextUtils.isEmpty(address)) {
                ToastHelper.getInstance().showDefault(AppUtils.getStrings(R.string.svr_le_input_address, R.string.svr_login));
                return;
            }
            if (!address.matches("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))")) {
                ToastHelper.getInstance().showDefault("IP地址不规范，请重新输入...");
                return;
            }
            final String port = serverPort.get();
            if (!TextUtils.isEmpty(port) && !(port.matches("\\d{1,5}") && Integer.parseInt(port) <= 65535)) {
                ToastHelper.getInstance().showDefault("端口不规范，请重新输入...");
                return;
            }
            boolean networkAvailable = NetworkUtils.isConnectedByState(LiteApplication.getAppContext());
            if (networkAvailable) {
                activity.runAfterKeyboardHidden(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Login runs when the second animation stage starts, after the keyboard is
                        // hidden. An empty port falls back to 1220.
                        NdkHelper.login(username.get(), password.get(), address, TextUtils.isEmpty(port) ? 1220 :
                                Integer.parseInt(port));
                    }
                });
            } else {
                ToastHelper.getInstance().showDefault(AppUtils.getString(R.string.svr_finish_all));
            }
        } else {
            activity.startActivity(new Intent(activity, WelcomeActivity.class));
            activity.finish();
        }
    }

    private void clearField(View view) {
        // The clicked view's tag must be an Integer; values outside 0 to 3 clear nothing.
        switch ((int) view.getTag()) {
            case tagUsername:
                username.set(null);
                break;
            case tagPassword:
                password.set(null);
                break;
            case tagAddress:
                serverAddress.set(null);
                break;
            case tagPort:
                serverPort.set(null);
                break;
        }
    }


    @SuppressLint({"CheckResult"})
    public void checkPermissionsAndLogin(LoginActivity activity) {
        if (activity != null) {
            // The flag is reset so that a result after an earlier cancel is not ignored.
            cancelled = false;
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(Constant.PERMISSIONS)
                    .subscribe(granted -> doLogin(activity, granted));
        }
    }


    public View.OnClickListener clearClickListener = this::clearField;

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(LoginViewModel.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AppEvent event) {
        // Events that arrive after a cancel are dropped, so the activity never sees their result.
        if (!cancelled) {
            switch (event.getType()) {
                case "type_login_svr_success":
                    // Null means success to the activity, which treats an empty message as
                    // success.
                    loginMessage.setValue(null);
                    PreferencesUtils.putBoolean(LiteApplication.getAppContext(), "key_login_toggle", true);
                    break;
                case "type_login_svr_failed":
                    loginMessage.setValue(event.getInfo());
                    break;
            }
        }
    }

}
