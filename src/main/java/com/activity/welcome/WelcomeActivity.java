/*
 * Splash screen that shows a random background, asks for Constant.PERMISSIONS and then opens the
 * next screen. The flow runs onCreate, then requestPermission, then onPermissionResult, then
 * WelcomeViewModel.preloadAndPost, and finally openNextScreen through a LiveData observer. A first
 * refusal gets a toast and a second request; a second refusal ends the activity. A saved login
 * toggle decides between MainActivity and LoginActivity.
 */
package com.activity.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import app.drawable.AppUtils;

import com.activity.login.LoginActivity;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.Constant;
import com.tbruyelle.rxpermissions2.RxPermissions;

import me.xiaopan.android.preference.PreferencesUtils;

import talvovio.view.ToastHelper;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * result is the combined grant for all requested permissions. The second request reports
     * straight to onPermissionResult, so the user is asked at most twice.
     */
    private void requestPermission(RxPermissions rxPermissions, Boolean result) {
        if (result) {
            onPermissionResult(true);
        } else {
            ToastHelper.getInstance().showDefault(getString(R.string.request_permissions));
            rxPermissions.request(Constant.PERMISSIONS).subscribe(this::onPermissionResult);
        }
    }

    private void openNextScreen(Void nothing) {
        // The preference defaults to false, so without a saved value the login screen opens.
        Class<?> nextScreen = PreferencesUtils.getBoolean(this, "key_login_toggle", false) ? MainActivity.class : LoginActivity.class;

        startActivity(new Intent(this, nextScreen));
        // finish() removes the splash, so going back from the next screen does not return to it.
        finish();
    }

    public void onPermissionResult(boolean granted) {
        if (granted) {
            // With this activity as the observer's owner, the posted value is delivered only while
            // the activity is at least started. Posting null still calls the observer.
            MutableLiveData<Void> mutable = new MutableLiveData<>();
            mutable.observe(this, this::openNextScreen);

            // ViewModelProviders returns the same WelcomeViewModel that supplied the background in
            // onCreate.
            ViewModelProviders.of(WelcomeActivity.this)
                    .get(WelcomeViewModel.class)
                    .preloadAndPost(mutable);
        } else {
            ToastHelper.getInstance().showDefault(getString(R.string.permission_denied));
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(ViewModelProviders.of(WelcomeActivity.this)
                .get(WelcomeViewModel.class)
                .randomBackground());
        setContentView(imageView);

        // not the root of its task: close this extra welcome screen
        if (!isTaskRoot()) {
            // finish() does not return early: without the return this instance would still ask
            // for the permissions and open the next screen.
            finish();
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Constant.PERMISSIONS)
                .subscribe(result -> requestPermission(rxPermissions, result));
    }
}
