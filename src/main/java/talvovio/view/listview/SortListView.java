/*
 * Lets the user drag a row to reorder the adapter's list in place. startDrag captures the row as a
 * bitmap and hides the row. onTouchEvent then moves that bitmap, which dispatchDraw paints on top
 * at dragY. When the finger crosses other rows, animateSwap slides the rows in between and the
 * item moves in getItems(). If the bitmap is pinned at the top or bottom edge, startAutoScroll
 * parks the item at that end of the list and scrollRunnable scrolls the view until the drag leaves
 * the edge or the touch ends. A drag is active only while dragBitmap exists and is not recycled.
 */
package talvovio.view.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.drawable.AppUtils;

import java.util.LinkedList;
import java.util.List;

import talvovio.view.animation.AnimationListener;

public class SortListView extends ListView {
    private Bitmap dragBitmap;
    /**
     * Distance from the row's top to the touch point, subtracted from the touch Y so the bitmap
     * keeps its grip point under the finger.
     */
    private int touchOffset;
    // 0: no auto scroll, 1: scrolling toward the first item, 2: scrolling toward the last item
    private int scrollDirection;
    /**
     * Adapter position that currently holds the dragged item; its row is kept invisible.
     */
    private int dragPosition;
    /**
     * Top of the drag bitmap in view coordinates, clamped to 0..getHeight() minus the bitmap
     * height.
     */
    private int dragY;
    /**
     * Ticks left after release, counted down only while scrolling is true.
     */
    private int scrollSteps;
    /**
     * True only after the touch is released during auto scroll, so the runnable stops after
     * scrollSteps more ticks instead of running on.
     */
    private boolean scrolling;
    private int scrollStep = AppUtils.dpToPx(6.0F);

    private long lastScrollTime;
    /**
     * Rows with a running swap animation. Auto scroll may start only while this is empty.
     */
    private LinkedList<View> animatingViews = new LinkedList<>();

    private SortAdapter sortAdapter;

    /**
     * Scrolls by scrollStep pixels per tick and reposts itself about every 25 ms until
     * scrollDirection returns to 0.
     */
    private Runnable scrollRunnable = new Runnable() {
        public void run() {
            if (scrollDirection != 0) {
                // Moving the first row's top by +scrollStep reveals earlier items, and by
                // -scrollStep reveals later ones.
                setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() +
                        (1 == scrollDirection ? scrollStep : -scrollStep));
                if (scrolling) {
                    // With scrollSteps = 2 this runs three more ticks: 2→1 and 1→0 repost, and
                    // 0→-1 stops.
                    scrolling = --scrollSteps >= 0;
                    if (scrolling) {
                        // The delay subtracts the time since the last tick. For example, a tick 10
                        // ms ago gives 15 ms, and anything older than 25 ms gives 25 ms.
                        postDelayed(this, System.currentTimeMillis() - lastScrollTime <= 25 ? (25 -
                                (System.currentTimeMillis() - lastScrollTime)) : 25);
                    } else {
                        scrollDirection = 0;
                    }
                } else {
                    postDelayed(this, System.currentTimeMillis() - lastScrollTime <= 25 ? (25 -
                            (System.currentTimeMillis() - lastScrollTime)) : 25);
                }
                lastScrollTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * getItems() must return the mutable list the adapter reads from, because this view removes
     * and inserts elements in it directly. getBackgroundColor() fills the drag snapshot.
     */
    public static abstract class SortAdapter extends BaseAdapter {
        public abstract List getItems();

        public abstract int getBackgroundColor();
    }

    public SortListView(Context context) {
        this(context, null);
    }

    public SortListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null also fails this check, so any adapter that is not a SortAdapter throws.
        if (!(adapter instanceof SortAdapter)) {
            throw new RuntimeException("适配器类请继承SortAdapter");
        }
        sortAdapter = (SortAdapter) adapter;
        super.setAdapter(adapter);
    }

    /**
     * Slides the row at oldPosition to the top of the row at newPosition over 200 ms. The caller
     * reorders getItems() before the animation ends, so the rebinding in onAnimationEnd already
     * sees the new order.
     */
    private void animateSwap(final int newPosition, int oldPosition) {
        final View oldView = getChildAt(oldPosition - getFirstVisiblePosition());
        final View newView = getChildAt(newPosition - getFirstVisiblePosition());
        int index = animatingViews.indexOf(oldView);
        if (index != -1) {
            oldView.clearAnimation();
            animatingViews.remove(index);
        }
        // A row that is already animating has its old animation cancelled and is re-added, so it
        // appears in the list only once.
        animatingViews.add(oldView);
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, newView.getTop() - oldView.getTop());
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
                oldView.setVisibility(View.INVISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                // The reused row at newPosition is rebound so it shows the item that now sits
                // there.
                sortAdapter.getView(newPosition, newView, SortListView.this);
                newView.setVisibility(View.VISIBLE);
                animatingViews.remove(oldView);
                // Auto scroll is blocked while animations run, so it is retried here if the bitmap
                // is still pinned at an edge that has more items beyond it.
                if (isDragging() && (0 == dragY && getFirstVisiblePosition() != 0 || (getHeight() -
                        dragBitmap.getHeight()) == dragY && getLastVisiblePosition() != sortAdapter
                        .getItems().size() - 1)) {
                    startAutoScroll(oldView);
                }
            }
        });
        oldView.startAnimation(anim);
    }

    /**
     * The dragged item is moved to index 0 or to the end so the hidden slot does not travel with
     * the scrolling rows. The row passed in is shown again because it now holds other data.
     */
    private void startAutoScroll(View view) {
        if (0 == scrollDirection && animatingViews.isEmpty()) {
            if (0 == dragY) {
                sortAdapter.getItems().add(0, sortAdapter.getItems().remove(dragPosition));
                scrollDirection = 1;
            } else {
                sortAdapter.getItems().add(sortAdapter.getItems().remove(dragPosition));
                scrollDirection = 2;
            }
            sortAdapter.notifyDataSetChanged();
            view.setVisibility(View.VISIBLE);
            post(scrollRunnable);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bitmap is drawn after the children so it appears above every row.
        super.dispatchDraw(canvas);
        if (isDragging()) {
            canvas.drawBitmap(dragBitmap, 0, dragY, null);
        }
    }

    /**
     * 开始拖动列表项
     *
     * @param view    列表项的ItemView
     * @param offset  Y方向触摸点偏移量
     */
    public void startDrag(View view, int offset) {
        touchOffset = offset;
        view.setDrawingCacheEnabled(true);
        int backgroundColor = sortAdapter.getBackgroundColor();
        // A color with any transparency (alpha below 0xFF) gets ARGB_8888. Opaque colors use
        // RGB_565.
        if (backgroundColor >>> 24 != 0xFF) {
            dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config
                    .ARGB_8888);
        } else {
            dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config
                    .RGB_565);
        }
        Canvas canvas = new Canvas(dragBitmap);
        // The background color is painted first so transparent parts of the row show that color in
        // the snapshot.
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(view.getDrawingCache(), 0, 0, null);
        view.setDrawingCacheEnabled(false);
        // The view must be laid out and attached, since its size sets the bitmap size and this
        // lookup resolves its adapter position.
        dragPosition = getPositionForView(view);
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are dropped so the runnable does not keep scrolling a detached view.
        removeCallbacks(scrollRunnable);
        scrollDirection = 0;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDragging()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // ACTION_DOWN and ACTION_MOVE share this path. Reaching either clamp limit
                    // asks for auto scroll, which only starts when idle and no animations are
                    // running.
                    dragY = (int) event.getY() - touchOffset;
                    if (dragY < 0) {
                        dragY = 0;
                        startAutoScroll(getChildAt(dragPosition - getFirstVisiblePosition()));
                    } else if (dragY > getHeight() - dragBitmap.getHeight()) {
                        dragY = getHeight() - dragBitmap.getHeight();
                        startAutoScroll(getChildAt(dragPosition - getFirstVisiblePosition()));
                    }
                    // The bitmap has moved off both edges, so auto scroll ends: the parked item is
                    // put back under the finger, or at the first or last visible row when the
                    // point is between rows.
                    if (0 != scrollDirection) {
                        if (0 == dragY || (getHeight() - dragBitmap.getHeight()) == dragY) {
                            break;
                        }
                        dragPosition = pointToPosition(0, (int) event.getY());
                        if (INVALID_POSITION == dragPosition) {
                            if (1 == scrollDirection) {
                                dragPosition = getFirstVisiblePosition();
                            } else {
                                dragPosition = getLastVisiblePosition();
                            }
                        }
                        if (1 == scrollDirection) {
                            sortAdapter.getItems().add(dragPosition, sortAdapter.getItems().remove(0));
                        } else {
                            sortAdapter.getItems().add(dragPosition, sortAdapter.getItems().remove
                                    (sortAdapter.getItems().size() - 1));
                        }
                        getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View
                                .INVISIBLE);
                        sortAdapter.notifyDataSetChanged();
                        removeCallbacks(scrollRunnable);
                        scrollDirection = 0;
                    }
                    invalidate();
                    int oldPosition = dragPosition;
                    int newPosition = pointToPosition(0, (int) event
                            .getY());
                    if (newPosition >= 0 && newPosition != oldPosition) {
                        if (oldPosition < newPosition) {
                            // Moving down from 2 to 5 animates 5→4, 4→3 and 3→2. The view at 5 is
                            // hidden and left hidden as the dragged slot. Moving up is the mirror
                            // case.
                            for (int i = newPosition; i > dragPosition; i--) {
                                animateSwap(i - 1, i);
                            }
                        } else {
                            for (int i = newPosition; i < dragPosition; i++) {
                                animateSwap(i + 1, i);
                            }
                        }
                        sortAdapter.getItems().add(newPosition, sortAdapter.getItems().remove
                                (dragPosition));
                        dragPosition = newPosition;
                    }
                    break;
                default:
                    return true;
                // Any action not handled above is consumed without changes.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // If auto scroll is running, the parked item returns to the first or last
                    // visible slot. scrollSteps is set so the partly clipped end row scrolls fully
                    // into view. For example, a top of -40 with a scrollStep of 18 gives 2 steps.
                    if (0 != scrollDirection) {
                        if (1 == scrollDirection) {
                            if (getFirstVisiblePosition() != 0) {
                                sortAdapter.getItems().add(getFirstVisiblePosition(), sortAdapter.getItems().remove(0));
                            }
                            scrollSteps = Math.abs(getChildAt(0).getTop()) / scrollStep;
                        } else {
                            if (getLastVisiblePosition() != sortAdapter.getItems().size() - 1) {
                                sortAdapter.getItems().add(getLastVisiblePosition(), sortAdapter.getItems().remove
                                        (sortAdapter.getItems().size() - 1));
                            }
                            scrollSteps = (getChildAt(getChildCount() - 1).getBottom() - getHeight()) / scrollStep;
                        }
                        sortAdapter.notifyDataSetChanged();
                        if (scrollSteps > 0) {
                            scrolling = true;
                        } else {
                            removeCallbacks(scrollRunnable);
                            scrollDirection = 0;
                        }
                    } else {
                        // Without auto scroll the dragged row is rebound and shown again at its
                        // final position.
                        sortAdapter.getView(dragPosition,
                                getChildAt(dragPosition - getFirstVisiblePosition()), this);
                        getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View
                                .VISIBLE);
                    }
                    // Recycling makes isDragging() false, which ends the drag.
                    dragBitmap.recycle();
                    dragBitmap = null;
                    invalidate();
                    break;
            }
            return true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Taps that are not part of a drag are reported as a click before ListView's own
            // handling.
            performClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public boolean isDragging() {
        // Both checks are needed because dragBitmap is recycled and then set to null when the
        // touch ends.
        return null != dragBitmap && !dragBitmap.isRecycled();
    }
}
