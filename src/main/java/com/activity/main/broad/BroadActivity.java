/*
 * Broadcast screen that shows the visualizer layout and hands its visualizer view to
 * AudioController. It closes when the view model posts a non-empty message, which is then shown as
 * a toast. It also closes when finishSignal fires or when the system trims all memory. The back
 * key cannot close it.
 */
package com.activity.main.broad;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.activity.BaseActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.VisualizerBaseBinding;
import com.obrotix.android.android_aio_lite.codec2.AudioController;

import app.drawable.AppUtils;

import talvovio.view.ToastHelper;

public class BroadActivity extends BaseActivity<BroadViewModel> {

    private void onMessage(String value) {
        // An empty or null message is ignored; any other text closes the screen and is shown as a
        // toast.
        if (!TextUtils.isEmpty(value)) {
            finish();
            ToastHelper.getInstance().showDefault(value);
        }
    }

    private void onFinishSignal(Void aVoid) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        VisualizerBaseBinding viewDataBinding = DataBindingUtil.setContentView(this,R.layout.visualizer_base);
        AudioController.setVisualizer(viewDataBinding.visualizer);

        BroadViewModel viewModel = getViewModel();
        viewModel.message
                .observe(this, value -> {
                    onMessage(value);
                });
        viewModel.finishSignal
                .observe(this, aVoid -> {
                    onFinishSignal(aVoid);
                });
    }


    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Returning true swallows the back key, so it cannot close this screen.
        return KeyEvent.KEYCODE_BACK == code || super.onKeyDown(code, event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                // Only TRIM_MEMORY_COMPLETE closes the screen; other levels are ignored.
                finish();
                break;
        }
    }

}
