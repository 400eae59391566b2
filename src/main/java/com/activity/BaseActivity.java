package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.activity.main.user.MediaActivity;
import com.blankj.utilcode.util.LanguageUtils;
import com.obrotix.android.android_aio_lite.LiteService;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import common.dialog.LoadingDialog;
import app.drawable.AppUtils;

import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

import talvovio.view.ToastHelper;

/**
 * Subclasses get their view model typed by T, and each one gets a shared loading dialog created in
 * onCreate.
 */
public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity {

    public LoadingDialog dialog;
    private Disposable dismissTimer;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase));
    }

    @SuppressWarnings("unchecked")
    public T getViewModel() {
        return ViewModelProviders.of(this).get(
                (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    private void dismissDialog(Long ignored) {
        dialog.dismiss();
    }

    private void showMessageIfNotEmpty(String msg) {
        if (!android.text.TextUtils.isEmpty(msg)) {
            showMessage(msg);
        }
    }

    /**
     * While the loading dialog is up, the message waits until the dialog is dismissed 300 ms
     * later. An empty message then shows nothing.
     */
    private void showMessageAfterDialog(String msg){
        if (dialog.isShowing()) {
            dialog.dismissThen(300L, msg, AppUtils.createObserved(this, BaseActivity.this::showMessageIfNotEmpty));
        }else if (!TextUtils.isEmpty(msg)) {
            showMessage(msg);
        }
    }

    @SuppressLint({"CheckResult"})
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final T viewModel = getViewModel();
        // The observer is attached before the value is set below so that it receives it. The
        // dialog already exists because onCreate runs before the window is attached.
        viewModel.message.observe(this, this::showMessageAfterDialog);
        if (NdkHelper.getLogined()) {
            viewModel.message.setValue("");
        } else {
            dialog.show(getString(R.string.logging_in));
            viewModel.onNotLoggedIn(this);
            // The dialog is dismissed after 10 seconds whether or not the login has finished.
            dismissTimer = Observable.timer(10L, TimeUnit.SECONDS).subscribe(this::dismissDialog);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        // The screen going away ends the wait, so the timer neither keeps it nor dismisses late.
        if (dismissTimer != null) dismissTimer.dispose();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is called on every start, so the service gets a start request each time the
        // activity becomes visible.
        startService(new Intent(this, LiteService.class));
    }

    protected void showMessage(String msg) {
        // MediaActivity shows its messages itself (onErrorMessage); elsewhere msg is the toast.
        if (!(this instanceof MediaActivity)) {
            ToastHelper.getInstance().showDefault(msg);
        }
    }

    public Activity getActivity() {
        return this;
    }
}
