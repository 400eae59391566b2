package talvovio.view.listener;

import android.view.MotionEvent;

/**
 * Lets CustomFrameLayout and CustomLinearLayout decide a touch event before normal dispatch.
 */
public interface TouchInterceptor {

    /**
     * Returns 1 to reject the event, 2 to consume it, anything else to dispatch it normally.
     */
    int dispatchTouchEvent(MotionEvent ev);
}
