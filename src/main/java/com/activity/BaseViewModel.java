package com.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.activity.login.LoginActivity;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.LocalUsrInfo;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens' view models. Each one is subscribed to the default EventBus from its
 * constructor until onCleared, so the @Subscribe methods of subclasses receive events too.
 */
public class BaseViewModel extends ViewModel {

    /**
     * Status or error text for the screen; "" means all is well and only closes the loading
     * dialog.
     */
    public MutableLiveData<String> message = new MutableLiveData<>();

    /**
     * The logged-in user's name; null or empty while nobody is logged in.
     */
    public MutableLiveData<String> userName = new MutableLiveData<>(NdkHelper.getUsrName());

    /**
     * The search text. Lists load when it is empty, so it starts as "".
     */
    public MutableLiveData<String> keyword = new MutableLiveData<>("");

    public BaseViewModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * Logs in again with the stored login; without one, the user goes back to the login screen.
     * The result arrives as a login event.
     */
    public void onNotLoggedIn(Activity activity) {
        LocalUsrInfo info = NdkHelper.getLocalUsrInfo();
        if (info == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            return;
        }
        NdkHelper.login(info.getUsrName(), info.getUsrPass(), info.getSvrAddr(), info.getSvrPort());
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AppEvent event) {
        switch (event.getType()) {
            case AppEvent.TYPE_LOGIN_SVR_SUCCESS:
                userName.setValue(NdkHelper.getUsrName());
                message.setValue("");
                break;
            case AppEvent.TYPE_LOGIN_SVR_FAILED:
            case AppEvent.TYPE_CONNECT_SVR_FAILED:
                message.setValue(event.getInfo());
                break;
        }
    }
}
