package common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.drawable.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import talvovio.view.ToastHelper;

/**
 * A modal progress dialog with one line of text, shared by the screens of a BaseActivity.
 * dismiss() may be called from any thread; the dialog posts it to the main thread itself.
 */
public class LoadingDialog extends Dialog {

    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(AppUtils.createRoundedDrawable(0xCC000000, new float[]{
                padding, padding, padding, padding, padding, padding, padding, padding}));
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the dialog with the given text; an empty text shows the spinner alone.
     */
    public void show(String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        show();
    }

    /**
     * Dismisses after delayMillis, on the main thread.
     */
    public void dismissDelayed(long delayMillis) {
        dismissThen(delayMillis, null, null);
    }

    /**
     * Dismisses after delayMillis, then hands value to liveData (if any) on the main thread.
     */
    public <T> void dismissThen(long delayMillis, T value, MutableLiveData<T> liveData) {
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    dismiss();
                    if (liveData != null) {
                        liveData.setValue(value);
                    }
                });
    }

    /**
     * Dismisses after delayMillis, then shows message as a toast unless it is empty or the
     * activity is going away.
     */
    public void dismissWithMessage(Activity activity, long delayMillis, String message) {
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    dismiss();
                    if (!activity.isFinishing()) {
                        ToastHelper.getInstance().showDefault(message);
                    }
                });
    }
}
