/*
 * Shows Android toasts through one shared Toast object held by a lazily created singleton, and
 * always displays them on the main thread. A call from any other thread re-enters showToast on the
 * main-thread scheduler with the same arguments. A repeat of the last text is dropped if it comes
 * within a window of 2500 ms, or 3000 ms after a long toast. After a show, one registered
 * listener, chosen by index, may receive the toast.
 */
package talvovio.view;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.drawable.AppUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ToastHelper {

    private long lastShowTime;
    private Toast toast;
    private String lastMessage;
    /**
     * Order of registration matters, because showDuration picks index 0 while no listener has
     * fired yet.
     */
    private ArrayList<ToastListener> listeners = new ArrayList<>();
    /**
     * Zero until the first show finishes, which does not matter because the first show takes the
     * toast == null branch.
     */
    private int dedupeWindow;
    /**
     * -1 means no listener has been called yet. Once the listener at index i fires, later calls
     * pass i again, and showToast skips an index equal to this field.
     */
    private int lastCallbackIndex = -1;

    public interface ToastListener {
        void onToastShown(Toast toast);
    }

    private static class InstanceHolder {
        static ToastHelper instance;
        static {
            // The JVM runs this initializer once, on the first getInstance call, so one instance
            // exists without locking.
            instance = new ToastHelper();
        }
    }

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void addListener(ToastListener listener) {
        listeners.add(listener);
    }

    public void showDefault(String message) {
        showDuration(message, Toast.LENGTH_SHORT);
    }

    public void showDuration(String message, final int duration) {
        // Trace with one listener: the first call passes 0 and the listener fires. After that the
        // field holds 0, so later calls pass 0 and showToast skips the callback.
        int callbackIndex = lastCallbackIndex == -1 && !listeners.isEmpty() ? 0 : lastCallbackIndex;
        showToast(message, duration, callbackIndex);
    }

    private void showToast(final String message, final int duration, final int callbackIndex) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (toast == null) {
                toast = Toast.makeText(AppUtils.appContext, message, duration);
                toast.show();
            } else {
                // An early return here leaves lastShowTime unchanged, so the window is counted
                // from the last toast that was actually shown.
                if (message.equals(lastMessage) && System.currentTimeMillis() - lastShowTime < dedupeWindow) {
                    return;
                }
                toast.setText(message);
                toast.setDuration(duration);
                toast.show();
            }
            if (!listeners.isEmpty()) {
                if (callbackIndex >= 0 && callbackIndex < listeners.size() && callbackIndex != lastCallbackIndex) {
                    listeners.get(callbackIndex).onToastShown(toast);
                    lastCallbackIndex = callbackIndex;
                }
            }
            lastShowTime = System.currentTimeMillis();
            lastMessage = message;
            dedupeWindow = duration != Toast.LENGTH_LONG ? 2500 : 3000;
        } else {
            Observable.just(message).subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Consumer<String>() {
                        @Override
                        public void accept(String message) throws Exception {
                            // This runs on the main thread, so the recursive call takes the first
                            // branch.
                            showToast(message, duration, callbackIndex);
                        }
                    }
            );
        }
    }
}
