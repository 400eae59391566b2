/*
 * A LinearLayout with the same three additions as the frame layout: proportion-based measuring,
 * keyboard detection on each layout pass, and an optional touch interceptor that runs before
 * normal dispatch. Every constructor ends in the three-argument one, which builds both helpers.
 */
package talvovio.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talvovio.view.helper.KeyboardHelper;
import talvovio.view.helper.ProportionHelper;
import talvovio.view.listener.TouchInterceptor;

public class CustomLinearLayout extends LinearLayout {

    private TouchInterceptor touchListener;
    private KeyboardHelper keyboardHelper;
    private ProportionHelper proportionHelper;

    public CustomLinearLayout(@NonNull Context context) {
        this(context, null, 0);
    }

    public CustomLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        keyboardHelper = new KeyboardHelper();

        proportionHelper = new ProportionHelper(getContext(), attrs);
    }

    /**
     * When no interceptor is set, or it returns any code but 1 or 2, LinearLayout dispatches the
     * event to its children as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != touchListener) {
            // 1 rejects the event, 2 consumes it, anything else dispatches it normally
            switch (touchListener.dispatchTouchEvent(ev)) {
                case 1:
                    return false;
                case 2:
                    return true;
                default:
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public KeyboardHelper getKeyboardHelper() {
        return keyboardHelper;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned first; the helper then compares the window's visible bottom with
        // the lowest bottom seen, and calls back only once a listener is registered.
        super.onLayout(changed, left, top, right, bottom);

        keyboardHelper.updateKeyboardState(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Specs for dimensions without a proportion type come back unchanged, so LinearLayout
        // measures those as usual.
        int[] size = proportionHelper.measure(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }

    public void setOnDispatchTouchListener(TouchInterceptor touchListener) {
        this.touchListener = touchListener;
    }
}
