/*
 * Makes a swipe-to-reveal row: the first child is the content, stretched to full width, and the
 * other children are menu views that appear when the row scrolls horizontally between 0 and
 * menuWidth. When slidable, dispatchTouchEvent handles the whole gesture: a horizontal drag
 * scrolls the row, a release flings or snaps it open or closed, and a tap is sent by hand to the
 * child under the finger. Static fields shared by all rows allow one open row (openedItem) and one
 * gesture at a time (isTouching and a shared VelocityTracker). expandListener receives the scroll
 * offset and changes between states 0, 1 and 2. contentView and menuViews are captured in
 * onAttachedToWindow and menuWidth in onMeasure.
 */
package talvovio.view.listview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvovio.R;

import java.util.ArrayList;

import talvovio.view.listener.ViewEventListener;

public class SlideItemView extends LinearLayout {

    /**
     * The single row that is open or opening across all instances; animateOpen sets it as soon as
     * the animation starts.
     */
    private static SlideItemView openedItem;
    /**
     * Set once horizontal movement dominates, or when DOWN closes another row; while set, the
     * gesture is not handled as a tap.
     */
    private static boolean isSliding;
    /**
     * A second DOWN on any row while a gesture is running is refused.
     */
    private static boolean isTouching;
    private static VelocityTracker velocityTracker;

    private boolean slidable;
    /**
     * Raw screen position of the previous event, so each MOVE scrolls by the change since the last
     * event, not since DOWN.
     */
    private PointF lastTouch;
    /**
     * Sum of the measured menu widths, which is the largest scroll offset.
     */
    private int menuWidth;
    /**
     * 0 means closed, 1 means partly open and 2 means fully open. onStateChanged is called with
     * the new state and then the old one.
     */
    private int expandState;
   private View contentView;
    private ArrayList<View> menuViews = new ArrayList<>();
    private ViewEventListener expandListener;

    public SlideItemView(Context context) {
        this(context, null);
    }

    public SlideItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        lastTouch = new PointF();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideItemView);
        slidable = a.getBoolean(R.styleable.SlideItemView_slidable, false);
        a.recycle();
    }

    /**
     * Compares screen coordinates, since callers pass raw event positions, against each child's
     * on-screen rect. Children are checked from last to first, so the one drawn on top wins. A
     * group is searched inside first, so the deepest view with a click listener gets the click and
     * the group itself only when none inside does. Returns whether a click was performed.
     */
    private boolean clickChildAt(int x, int y, ViewGroup group) {
        Rect hitRect = new Rect();
        int[] outLocation = new int[2];
        for (int i = group.getChildCount() - 1; i >= 0; --i) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                child.getLocationOnScreen(outLocation);
                hitRect.left = outLocation[0];
                hitRect.top = outLocation[1];
                hitRect.right = outLocation[0] + child.getWidth();
                hitRect.bottom = outLocation[1] + child.getHeight();
                if (hitRect.contains(x, y)) {
                    if (clickChildAt(x, y, (ViewGroup) child))
                        return true;
                    if (child.hasOnClickListeners()) {
                        child.performClick();
                        return true;
                    }
                }
            } else if (child.hasOnClickListeners()) {
                child.getLocationOnScreen(outLocation);
                hitRect.left = outLocation[0];
                hitRect.top = outLocation[1];
                hitRect.right = outLocation[0] + child.getWidth();
                hitRect.bottom = outLocation[1] + child.getHeight();
                if (hitRect.contains(x, y)) {
                    child.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when no row is open.
     */
    public static void closeOpened() {
        if (openedItem != null)
            openedItem.animateOpen(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // When slidable, this method never calls super, so children never see touches. Clicks are
        // delivered by hand on UP. A row that had no children when attached has no content to
        // slide and is handled as not slidable.
        if (!slidable || contentView == null)
            return super.dispatchTouchEvent(ev);

        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);

        int x;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The refused DOWN also recycles the shared tracker; the running gesture obtains a
                // new one on its next event.
                if (isTouching) {
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    return false;
                } else
                    isTouching = true;

                lastTouch.set(ev.getRawX(), ev.getRawY());
                // When another row is open it is closed and this gesture is marked as sliding, so
                // lifting the finger does not also click. Stopping the parent from intercepting
                // keeps this gesture here.
                if (openedItem != null) {
                    if (openedItem != this) {
                        openedItem.animateOpen(false);
                        isSliding = true;
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal movement is compared with vertical movement since the last event;
                // once sliding starts, the parent may no longer intercept.
                if (!isSliding && Math.abs(lastTouch.x - ev.getRawX()) > Math.abs(lastTouch.y - ev.getRawY())) {
                    isSliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isSliding) {
                    // 从右向左的偏移量是正值
                    int offsetX = (int) (lastTouch.x - ev.getRawX());
                    // Example with menuWidth 200: scrollX 180 and offsetX 50 would pass 200, so
                    // the scroll moves only 20.
                    if (getScrollX() + offsetX > menuWidth) // 从右向左滑过最大值
                        scrollBy(menuWidth - getScrollX(), 0);
                    else if (getScrollX() + offsetX < 0) // 从左向右滑过最小值
                        scrollBy(-getScrollX(), 0);
                    else
                        scrollBy(offsetX, 0);
                    // 更新状态
                    int state = 0;
                    if (getScrollX() != 0)
                        state = getScrollX() == menuWidth ? 2 : 1;

                    if (expandListener != null) {
                        expandListener.onOffsetChanged(getScrollX());
                        // The offset is reported first, then onStateChanged(new, old) only when
                        // the state changed.
                        if (state != expandState)
                            expandListener.onStateChanged(state, expandState);
                    }
                    expandState = state;
                }
                lastTouch.set(ev.getRawX(), ev.getRawY());
                break;
            case MotionEvent.ACTION_CANCEL:
            // CANCEL settles the row like UP, but only UP dispatches a tap below.
            case MotionEvent.ACTION_UP:

                // Units of 1000 give pixels per second, capped at 2000. Beyond 1000 px/s a
                // leftward fling (negative velocity) opens the row and a rightward one closes it;
                // a fling skips tap handling.
                velocityTracker.computeCurrentVelocity(1000, 2000);
                float xVelocity = velocityTracker.getXVelocity(ev.getPointerId(0));
                if (Math.abs(xVelocity) > 1000)
                    animateOpen(xVelocity < -1000);
                else {
                    x = getScrollX();
                    if (x == 0) // 最左边
                        openedItem = null;
                    else if (x == menuWidth) // 最右边
                        openedItem = this;
                    else if (x > menuWidth / 2) // 半展开
                        animateOpen(true);
                    else
                        animateOpen(false);

                    if (!isSliding && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        Rect hitRect = new Rect();
                        contentView.getHitRect(hitRect);
                        // Shrinks the content rect to the part still visible when scrolled by x: a
                        // width of 300 at x 100 leaves 0 to 200.
                        hitRect.right -= x;
                        if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                            // A tap on the content of a row that is partly or fully open closes it
                            // instead of clicking.
                            if (x > 0)
                                animateOpen(false);
                            else {
                                if (!(this.contentView instanceof ViewGroup) ||
                                        !clickChildAt((int) ev.getRawX(), (int) ev.getRawY(), (ViewGroup) this.contentView))
                                    this.contentView.performClick();
                            }
                        } else {

                            for (View v : menuViews) {
                                v.getHitRect(hitRect);
                                // Menu rects are shifted left by the scroll so they match where
                                // the menus appear; only the first menu hit gets the click.
                                hitRect.offset(-x, 0);
                                if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                                    if (!(v instanceof ViewGroup) ||
                                            !clickChildAt((int) ev.getRawX(), (int) ev.getRawY(), (ViewGroup) v))
                                        v.performClick();
                                    break;
                                }
                            }
                        }
                    }
                }

                // Resetting the shared flags and tracker lets the next gesture on any row start
                // fresh.
                isSliding = false;
                isTouching = false;
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // While slidable, every event except a refused DOWN is consumed here.
        return true;
    }

    /**
     * Animates scrollX from its current value to menuWidth or 0 over 300 ms. openedItem changes at
     * once, so closeOpened called during the animation acts on the new target. Start reports state
     * 1 (unless already 1) and end reports 2 or 0, with 1 as the old state.
     */
    public void animateOpen(final boolean open) {

        ValueAnimator animator = open ? ValueAnimator.ofInt(getScrollX(), menuWidth) :
                ValueAnimator.ofInt(getScrollX(), 0);

        openedItem = open ? this : null;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
                if (expandListener != null) {
                    expandListener.onOffsetChanged(getScrollX());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                expandState = open ? 2 : 0;
                if (expandListener != null)
                    expandListener.onStateChanged(expandState, 1);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (expandListener != null && expandState != 1)
                    expandListener.onStateChanged(1, expandState);
                expandState = 1;
            }
        });
        animator.setDuration(300).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int childCount = getChildCount();
        if (childCount <= 0)
            return;
        // Content is forced to match the parent width, so in a horizontal layout the menus start
        // beyond the visible width. Children added after attach are not captured.
        this.contentView = getChildAt(0);
        this.contentView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.menuViews = new ArrayList<>(childCount - 1);
        for (int i = 1; i < childCount; ++i)
            menuViews.add(getChildAt(i));
    }

    @Override
    protected void onDetachedFromWindow() {
        // An open row that leaves the window is closed at once, without animation, so it does not
        // come back open.
        if (openedItem == this) {
            openedItem.scrollTo(0, 0);
            openedItem = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each menu is measured again with WRAP_CONTENT width to get its natural width, since the
        // full-width content leaves it no room; two menus of 80 and 120 give a menuWidth of 200.
        menuWidth = 0;
        for (View view : menuViews) {
            view.measure(getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), LayoutParams.WRAP_CONTENT),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            view.getLayoutParams().height));
            menuWidth += view.getMeasuredWidth();
        }
    }

    public void setExpandListener(ViewEventListener l) {
        expandListener = l;
    }

    public void setSlidable(boolean slidable) {
        this.slidable = slidable;
    }
}
