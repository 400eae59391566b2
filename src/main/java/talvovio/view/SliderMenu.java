/*
 * Horizontal drawer where child 0 is the menu and child 1 the content. Dragging or flinging moves
 * the content's left margin between 0 (closed) and distance (opened), and the menu margin follows
 * at a fixed ratio. Children are looked up on attach and sizes are set on first measure from
 * ViewBindingAdapters.screenWidth, so both must happen before any touch or setExpanded call.
 * onInterceptTouchEvent decides whether a move belongs to the drawer, and onTouchEvent drags and
 * then settles it. Offsets and state changes go to an optional listener as (new, old) pairs.
 */
package talvovio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import talvovio.view.listener.ViewEventListener;

public class SliderMenu extends FrameLayout {

    /**
     * Holds one of the EXPAND_STATE values; OPENING covers any margin strictly between 0 and
     * distance, whichever way the drawer is moving.
     */
    private int expandState;
    private static final int EXPAND_STATE_CLOSED = 0;
    private static final int EXPAND_STATE_OPENING = 1;
    private static final int EXPAND_STATE_OPENED = 2;

    private int minMenuOffset;
    private int distance;
    private double ratio;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;

    private View menu;
    private View content;
    private ViewEventListener expandListener;
    private float lastY;
    private FrameLayout.LayoutParams params;
    private InterceptTouchListener interceptTouchListener;
    private float lastX;

    public SliderMenu(Context context) {
        this(context, null);
    }

    public SliderMenu(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    // Moves the menu proportionally to the content offset (parallax effect).
    private void updateMenuPosition(int progress) {
        params = (LayoutParams) menu.getLayoutParams();
        // With screenWidth 1080: minMenuOffset is 270, distance 810 and ratio 1/3. Progress 405
        // gives a menu margin of -270 + 135 = -135, and progress 810 gives 0, with the menu flush
        // left.
        params.leftMargin = -minMenuOffset + (int) (progress * ratio);
        menu.setLayoutParams(params);
    }

    public int getDistance() {
        return distance;
    }

    public int getExpandState() {
        return expandState;
    }

    public void setExpanded(final boolean expand, boolean quickly) {
        // The animation starts from the current content margin, so a release mid-drag continues
        // from wherever the finger stopped.
        params = (LayoutParams) content.getLayoutParams();
        final ValueAnimator animator;
        if (expand)
            animator = ValueAnimator.ofInt(params.leftMargin, distance);
        else animator = ValueAnimator.ofInt(params.leftMargin, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params = (LayoutParams) content.getLayoutParams();
                params.leftMargin = (int) animator.getAnimatedValue();
                updateMenuPosition(params.leftMargin);
                if (expandListener != null) {
                    expandListener.onOffsetChanged((int) animator.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (expand)
                    menu.setVisibility(VISIBLE);
                // The listener is told about OPENING only when the state actually changes, even if
                // a new animation starts while already OPENING.
                if (expandListener != null && expandState != EXPAND_STATE_OPENING) {
                    expandListener.onStateChanged(EXPAND_STATE_OPENING, expandState);
                }
                expandState = EXPAND_STATE_OPENING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The menu is hidden only once closing has finished, so it stays visible behind
                // the sliding content.
                if (!expand)
                    menu.setVisibility(INVISIBLE);
                expandState = expand ? EXPAND_STATE_OPENED : EXPAND_STATE_CLOSED;
                if (expandListener != null) {
                    expandListener.onStateChanged(expandState, EXPAND_STATE_OPENING);
                }
            }
        });
        animator.setDuration(quickly ? 150 : 300).start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on this child order: the menu must be the first child and the content the second.
        menu = getChildAt(0);
        content = getChildAt(1);
        menu.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A move is a candidate only when it heads toward the other end: rightward while
            // closed, leftward while opened, and never while OPENING. For example, closed with x
            // going 100 to 130 and y going 200 to 210: dx 30 >= dy 10, so the gesture is taken.
            if (expandState == EXPAND_STATE_CLOSED ? ev.getX() - lastX > 0 : (expandState == EXPAND_STATE_OPENED ? lastX - ev.getX() > 0 : false)) {
                result = Math.abs(lastX - ev.getX()) >= Math.abs(lastY - ev.getY());
            }
        }
        // The last position is stored on every event, so the next move, here or in onTouchEvent,
        // measures a delta from this point.
        lastX = ev.getX();
        lastY = ev.getY();
        if (interceptTouchListener != null)
            result = interceptTouchListener.onIntercept(ev, result);
        return super.onInterceptTouchEvent(ev) || result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero minMenuOffset marks the sizes as not yet computed, so the layout params are set
        // up only on the first measure.
        if (minMenuOffset == 0) {
            minMenuOffset = ViewBindingAdapters.screenWidth / 4;
            distance = ViewBindingAdapters.screenWidth - minMenuOffset;
            ratio = (double) minMenuOffset / distance;
            content.getLayoutParams().width = ViewBindingAdapters.screenWidth;
            params = (LayoutParams) menu.getLayoutParams();
            params.width = ViewBindingAdapters.screenWidth - minMenuOffset;
            params.leftMargin = -minMenuOffset;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // ACTION_UP falls through into the CANCEL branch, so both settle the drawer in the
                // same way.
                performClick();
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity(event.getPointerId(0));
                float absVelocityX = Math.abs(xVelocity);
                if (absVelocityX > minFlingVelocity) {
                    // Here |v| > minFlingVelocity, so a rightward fling opens and a leftward fling
                    // closes. For example, v = -2000 with a minimum of 100 gives -2000 >= -100,
                    // which is false, so the drawer closes.
                    setExpanded(xVelocity >= -minFlingVelocity, true);
                } else {
                    params = (FrameLayout.LayoutParams) content.getLayoutParams();
                    // A slow release left of mid-screen closes the drawer. Between mid-screen and
                    // distance it opens. Exactly at 0 or at distance it stays put.
                    if (params.leftMargin < ViewBindingAdapters.screenWidth / 2) {
                        // With screenWidth 1080 and distance 810: a margin of 300 closes, 700
                        // animates open to 810, and 0 or 810 leave the drawer unchanged.
                        if (params.leftMargin > 0)
                            setExpanded(false, false);
                    } else if (params.leftMargin < distance) {
                        setExpanded(true, false);
                    }
                }
                // The tracker is released and cleared so the next gesture obtains a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                params = (FrameLayout.LayoutParams) content.getLayoutParams();
                // The content follows the finger by the x delta since the last event. The compound
                // assignment truncates the float to int, and the result is clamped to [0,
                // distance].
                params.leftMargin += event.getX() - lastX;
                if (params.leftMargin < 0)
                    params.leftMargin = 0;
                else if (params.leftMargin > distance)
                    params.leftMargin = distance;
                int state = params.leftMargin == 0 ? EXPAND_STATE_CLOSED : (distance == params.leftMargin ? EXPAND_STATE_OPENED : EXPAND_STATE_OPENING);
                if (state != expandState) {
                    // Only visibility reacts to a transition: the menu appears when leaving CLOSED
                    // and hides on reaching CLOSED; reaching OPENED needs nothing.
                    switch (state) {
                        case EXPAND_STATE_OPENED: {
                            break;
                        }
                        case EXPAND_STATE_CLOSED: {
                            menu.setVisibility(INVISIBLE);
                            break;
                        }
                        case EXPAND_STATE_OPENING: {
                            if (expandState == EXPAND_STATE_CLOSED)
                                menu.setVisibility(VISIBLE);
                            break;
                        }
                        default:
                            break;
                    }
                }
                if (expandListener != null) {
                    expandListener.onOffsetChanged(params.leftMargin);
                    // The listener is called before expandState is updated, so it receives the new
                    // state first and the previous state second.
                    if (state != expandState)
                        expandListener.onStateChanged(state, expandState);
                }
                updateMenuPosition(params.leftMargin);
                expandState = state;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setExpandListener(ViewEventListener expandListener) {
        this.expandListener = expandListener;
    }


    /**
     * Gives outside code the final say on interception, passing it the decision this view
     * computed.
     */
    public interface InterceptTouchListener {
        boolean onIntercept(MotionEvent ev, boolean intercept);
    }

    public void setInterceptTouchListener(InterceptTouchListener interceptTouchListener) {
        this.interceptTouchListener = interceptTouchListener;
    }
}
