package com.activity.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.ArrayRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModelProviders;

import com.activity.main.MainActivity;
import com.blankj.utilcode.util.LanguageUtils;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.LoginBinding;

import app.drawable.AppUtils;

import java.util.Locale;

import talvovio.view.ToastHelper;
import talvovio.view.ViewBindingAdapters;
import talvovio.view.animation.DrawableSequence;
import talvovio.view.helper.KeyboardHelper;
import talvovio.view.listener.TouchInterceptor;

public class LoginActivity extends AppCompatActivity {

    private LoginBinding binding;

    private DrawableSequence loadingAnimator;

    /**
     * This is false after a touch lands in the form area while the keyboard is up. Keyboard
     * changes then leave the header alone until it is back at its centred position.
     */
    private boolean inputFree = true;

    public ObservableBoolean loggingIn = new ObservableBoolean();

    /**
     * This is set only while a login waits for the keyboard to hide. It is attached to the next
     * header margin animation and cleared once that animation ends.
     */
    private AnimatorListenerAdapter pendingKeyboardListener;

    /**
     * Each call replaces the current sequence. Every frame from the array lasts 60 ms, so a
     * 10-frame array takes 600 ms per pass.
     */
    private void startLoadingAnimation(boolean interpolate, @ArrayRes int res) {
        loadingAnimator = new DrawableSequence(interpolate);
        TypedArray icons = AppUtils.appContext.getResources().obtainTypedArray(res);
        int frameCount = icons.length();
        for (int i = 0; i < frameCount; i++) {
            loadingAnimator.addFrame(icons.getDrawable(i), 60);
        }
        icons.recycle();
    }

    /**
     * Looping is switched off whenever loginMessage changes; the message value itself is not used
     * here.
     */
    private void stopLoadingAnimation(String loginMessage) {
        if (loadingAnimator != null) {
            loadingAnimator.setLooping(false);
        }
    }

    private void onLoginClicked(View view) {
        // A tap during a login cancels it. The flag stops the pending animation stages and makes
        // the view model drop later login events.
        if (loggingIn.get()) {
            loggingIn.set(false);
            loadingAnimator.stop();
            setButtonIcon(null);
            final LoginViewModel viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
            viewModel.cancelled = true;
        } else {
            ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class).checkPermissionsAndLogin(this);
        }
    }

    private void setButtonIcon(@Nullable Drawable d) {
        if (d != null) {
            // Frames are drawn 15 design units square to the left of the button text.
            int size = ViewBindingAdapters.designToPx(15);
            d.setBounds(0, 0, size, size);
        }
        binding.submitText.setCompoundDrawables(d, null, null, null);
    }

    /**
     * Three stages are chained through end callbacks: svr_login_0, then svr_login_1, whose start
     * runs the caller's listener, then svr_login_2 on success or svr_login_m1 on failure. Each
     * stage checks for cancellation and a finishing activity before going on.
     */
    void runLoginAnimation(AnimatorListenerAdapter listener) {
        startLoadingAnimation(false, R.array.svr_login_0);
        loadingAnimator.play(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final LoginViewModel viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
                if (viewModel.cancelled || isFinishing() || isDestroyed()) {
                    return;
                }
                startLoadingAnimation(true, R.array.svr_login_1);
                loadingAnimator.play(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        final LoginViewModel viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
                        if (viewModel.cancelled || isFinishing() || isDestroyed()) {
                            return;
                        }
                        // The button stays disabled through the result stage; only the failure
                        // path enables it again.
                        binding.submitText.setEnabled(false);
                        // An empty or null loginMessage counts as success, and the view model
                        // posts null on a success event.
                        if (TextUtils.isEmpty(viewModel.loginMessage.getValue())) {//success
                            startLoadingAnimation(false, R.array.svr_login_2);
                            loadingAnimator.play(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                }
                            }, LoginActivity.this::setButtonIcon);
                        } else {//failure
                            startLoadingAnimation(false, R.array.svr_login_m1);
                            loadingAnimator.play(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Failure resets the state so the button can start a new
                                    // attempt. The toast shows the failure text carried by the
                                    // login event.
                                    loggingIn.set(false);
                                    binding.submitText.setEnabled(true);
                                    final LoginViewModel viewModel = ViewModelProviders.of(LoginActivity.this)
                                            .get(LoginViewModel.class);
                                    ToastHelper.getInstance().showDefault(viewModel.loginMessage.getValue());
                                }
                            }, LoginActivity.this::setButtonIcon);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onAnimationStart(animation);
                    }
                }, LoginActivity.this::setButtonIcon);
            }
        }, LoginActivity.this::setButtonIcon);
        // This is set after the first stage starts, so from here on a tap on the button cancels.
        loggingIn.set(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setStatusBarColor(getWindow(), 0);
        super.onCreate(savedInstanceState);

        final LoginViewModel viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        viewModel.loginMessage.observe(this, this::stopLoadingAnimation);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        binding.setActivity(this);
        binding.setModel(viewModel);

        binding.bannerView.getKeyboardHelper().setOnKeyboardChangeListener(new KeyboardHelper.OnKeyboardChangeListener() {

            private int targetTopMargin;

            private void applyTopMargin(FrameLayout.LayoutParams layoutParams, ValueAnimator animation) {
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                binding.headerLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardChanged(boolean shown) {
                if (!inputFree) {
                    // The keyboard is shown while input is suspended; input is freed again only
                    // once the header is at its centred top.
                    if (shown) {
                        final int finalTopY = (binding.bannerView.getKeyboardHelper().getDisplayFrame().height()
                                - binding.headerLayout.getHeight() + AppUtils.getStatusBarHeight()) / 2;
                        if (binding.headerLayout.getTop() == finalTopY) {
                            inputFree = true;
                        }
                    }
                    return;
                }
                // The centred top margin is computed once, on the first change, as (visible frame
                // height - header height + status bar height) / 2. For example, (1000 - 400 + 60)
                // / 2 = 330.
                if (targetTopMargin == 0) {
                    targetTopMargin = (binding.bannerView.getKeyboardHelper().getDisplayFrame().height()
                            - binding.headerLayout.getHeight() + AppUtils.getStatusBarHeight()) / 2;
                }
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.headerLayout.getLayoutParams();
                final ValueAnimator animator = ValueAnimator.ofInt(layoutParams.topMargin, targetTopMargin);
                // The margin being left is stored so the next change animates back to it. Each
                // keyboard change swaps between the two margins.
                targetTopMargin = layoutParams.topMargin;
                animator.addUpdateListener(animation -> applyTopMargin(layoutParams, animation));
                // A login that is waiting for the keyboard to hide starts when this animation
                // ends.
                if (pendingKeyboardListener != null) {
                    animator.addListener(pendingKeyboardListener);
                }
                animator.setDuration(250).start();
            }
        });

        binding.bannerView.setOnDispatchTouchListener(new TouchInterceptor() {

            private Rect[] touchRects;

            @Override
            public int dispatchTouchEvent(MotionEvent ev) {
                if (binding.bannerView.getKeyboardHelper().isKeyboardShown()) {
                    // The form rectangles are captured once, on the first touch with the keyboard
                    // up, and reused afterwards.
                    if (touchRects == null) {
                        touchRects = new Rect[4];
                        for (int i = 0; i < touchRects.length; i++) {
                            touchRects[i] = new Rect();
                        }
                        binding.footerLayout.getGlobalVisibleRect(touchRects[0]);
                        binding.contentLayout.getGlobalVisibleRect(touchRects[1]);
                        binding.usernameLayout.getGlobalVisibleRect(touchRects[2]);
                        binding.passwordLayout.getGlobalVisibleRect(touchRects[3]);
                    }
                    // A touch outside all four rectangles hides the keyboard; a touch inside any
                    // of them marks input as busy.
                    inputFree = true;
                    for (Rect visibleRect : touchRects) {
                        if (visibleRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                            inputFree = false;
                            break;
                        }
                    }
                    if (inputFree) {
                        final InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }
                }
                return 0;
            }
        });

        binding.submitText.setOnClickListener(this::onLoginClicked);

    }

    @Override
    protected void onDestroy() {
        if (loadingAnimator != null) {
            loadingAnimator.stop();
        }
        super.onDestroy();
    }

    void runAfterKeyboardHidden(AnimatorListenerAdapter listener) {
        // With the keyboard up, the login animation waits until the header animation caused by
        // hiding the keyboard has ended.
        if (binding.bannerView.getKeyboardHelper().isKeyboardShown()) {
            pendingKeyboardListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    runLoginAnimation(listener);
                    pendingKeyboardListener = null;
                }
            };
            // This must be true so that onKeyboardChanged runs the margin animation carrying the
            // pending listener instead of returning early.
            inputFree = true;//hide keyboard
            final InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } else {
            runLoginAnimation(listener);
        }
    }

    public void toggleLanguage() {
        // Switches between English and the root locale; any other current locale switches to
        // English.
        final Locale current = LanguageUtils.getAppContextLanguage();
        if (Locale.ENGLISH.equals(current)) {
            LanguageUtils.applyLanguage(Locale.ROOT, true);
        } else {
            LanguageUtils.applyLanguage(Locale.ENGLISH, true);
        }
    }

}
