/*
 * Lays adapter views out in rows that wrap when the next item would reach the right padding edge,
 * keeps one selected and one pressed child for taps, and reports taps to an item listener. All
 * placement is done by the inner data observer, which rebuilds every child from the adapter and
 * calls layout on each itself; onLayout only forces children to re-layout. The observer runs on
 * adapter changes, on divider changes and once, posted, after setAdapter. With a wrap-content
 * height, the observer rewrites the layout height to fit the rows.
 */
package talvovio.view.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvovio.R;

import talvovio.view.listener.ItemClickListener;

public class IrregularGridView extends ViewGroup {

    /**
     * Pixel gap added after each item in a row; verticalDividerSize is the gap added between rows.
     */
    private int horizontalDividerSize;
    private int verticalDividerSize;

    /**
     * When true, items stop at the first one that does not fit the first row, and the rest are
     * dropped.
     */
    private boolean single;
    private boolean fullyLaid;
    /**
     * Set once a wrap-content height was replaced by the rows' pixel height, so later changes
     * still wrap the rows.
     */
    private boolean wrapHeight;

    /**
     * pressedIndex is the child under the current touch, or -1 once the touch misses or leaves it;
     * selectedIndex is reset to 0 on each rebuild and moves to a child on a tap release.
     */
    private int pressedIndex;
    private int selectedIndex;
    private BaseAdapter adapter;

    private ItemClickListener itemClickListener;

    private DataSetObserver dataObserver = new LayoutObserver();

    /**
     * Built this way no attributes are read, so both divider sizes start at 0.
     */
    public IrregularGridView(Context context) {
        super(context, null);
    }

    public IrregularGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Divider sizes come from the styled attributes as pixel dimensions truncated to int,
        // defaulting to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IrregularGridView);

        verticalDividerSize = (int) ta.getDimension(R.styleable.IrregularGridView_verticalDividerSize, 0);
        horizontalDividerSize = (int) ta.getDimension(R.styleable.IrregularGridView_horizontalDividerSize, 0);

        ta.recycle();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the first child whose hit rectangle, in this view's coordinates, contains the point,
     * or -1 when none does or there are no children.
     */
    public int indexAt(int touchX, int touchY) {
        int index = 0;

        final int count = getChildCount();
        if (count > 0) {
            Rect rect = new Rect();
            do {
                View child = getChildAt(index);
                child.getHitRect(rect);
                if (rect.contains(touchX, touchY)) {
                    return index;
                }
            } while (++index < count);
        }

        return -1;
    }

    /**
     * Positions set by the observer are not changed here, so a size change does not reflow the
     * rows until the next rebuild.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out by the data observer; only invalidate them here
        if (changed) {
            final int count = getChildCount();
            for (int index = 0; index < count; index++) {
                getChildAt(index).forceLayout();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no child at the selected index, as in an empty grid, the touch is declined and the
        // rest of that gesture does not arrive here.
        View itemView = getChildAt(selectedIndex);
        if (itemView == null) {
            return false;
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (null != itemClickListener) {
                    // Down moves the highlight from the selected child to the pressed one; a touch
                    // between children leaves pressedIndex at -1.
                    pressedIndex = indexAt((int) e.getX(), (int) e.getY());
                    if (-1 != pressedIndex) {
                        getChildAt(selectedIndex).setSelected(false);
                        getChildAt(pressedIndex).setPressed(true);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Dragging out of the pressed child's hit rectangle cancels the press and restores
                // the selection, so the release will not count as an item click.
                if (null != itemClickListener && -1 != pressedIndex) {
                    Rect rect = new Rect();
                    getChildAt(pressedIndex).getHitRect(rect);
                    if (!rect.contains((int) e.getX(), (int) e.getY())) {
                        getChildAt(pressedIndex).setPressed(false);
                        getChildAt(selectedIndex).setSelected(true);
                        pressedIndex = -1;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // A release over a pressed child makes it the selected one, clears the press, then
                // reports it; any other release is a plain click of the grid.
                if (null != itemClickListener && -1 != pressedIndex) {
                    getChildAt(selectedIndex).setSelected(false);

                    selectedIndex = pressedIndex;
                    getChildAt(selectedIndex).setSelected(true);

                    getChildAt(pressedIndex).setPressed(false);
                    itemClickListener.onItemClick(this, getChildAt(pressedIndex), pressedIndex);
                } else {
                    performClick();
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture puts the selection highlight back and drops any press.
                getChildAt(selectedIndex).setSelected(true);
                if (-1 != pressedIndex) {
                    getChildAt(pressedIndex).setPressed(false);
                }
            }
            break;

            default:
        }

        // Events are consumed only while an item listener is set; without one the down is declined
        // and the gesture goes elsewhere.
        return itemClickListener != null;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored and the current one stays.
        if (null == adapter) {
            return;
        }

        // The observer moves from the old adapter to the new one, so only the new adapter's
        // changes rebuild the grid.
        if (null != this.adapter) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);

        removeAllViews();

        // The rebuild is posted to run later on the UI thread instead of inside this call; it
        // places items against the measured width as it stands when it runs.
        post(new Runnable() {
            @Override
            public void run() {
                dataObserver.onChanged();
            }
        });
    }

    public void setHorizontalDividerSize(int size) {
        this.horizontalDividerSize = size;

        // Divider changes rebuild every child at once, in this call.
        dataObserver.onChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only stored; it takes effect at the next rebuild.
     */
    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setVerticalDividerSize(int size) {
        this.verticalDividerSize = size;

        dataObserver.onChanged();
    }

    /**
     * Rebuilds the children from scratch: each adapter view is created with no recycled view,
     * measured, added without a layout request and placed immediately.
     */
    class LayoutObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            removeAllViews();
            // An absent or empty adapter leaves the grid with no children.
            if (null == adapter || adapter.getCount() <= 0) {
                return;
            }

            boolean fullyLaid = true;

            selectedIndex = 0;

            final int count = adapter.getCount();

            int lastStart = getPaddingLeft();
            int layTop = getPaddingTop();

            // An item stays on the current row only if its right edge ends strictly before this
            // content edge.
            final int layRight = getMeasuredWidth() - getPaddingRight();

            // All rows share the height spec of the first item
            int hMeasure = 0;

            for (int index = 0; index < count; index++) {
                View child = adapter.getView(index, null, IrregularGridView.this);

                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (null == layoutParams) {
                    layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }

                int wMeasure;

                // A positive explicit width is measured exactly; match_parent and wrap_content,
                // both negative constants, measure unspecified.
                if (layoutParams.width > 0) {
                    wMeasure = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
                } else {
                    wMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }

                // A positive first-item height forces that exact height on every item; otherwise
                // every item measures its height unspecified.
                if (index == 0) {
                    if (layoutParams.height > 0) {
                        hMeasure = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
                    } else {
                        hMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    }
                }

                child.measure(wMeasure, hMeasure);

                // Passing true keeps these additions from requesting another layout pass.
                addViewInLayout(child, -1, layoutParams, true);

                int childWidth = child.getMeasuredWidth();
                // Example: padding 10 on each side and width 300 give an edge of 290; 100-pixel
                // items with a 20-pixel gap span 10 to 110 and 130 to 230, then the third needs
                // 250 + 100 = 350, not below 290, so it starts a new row at 10.
                if (lastStart + childWidth < layRight) {
                    child.layout(lastStart, layTop, lastStart + childWidth, layTop + child.getMeasuredHeight());
                } else if (!single) {
                    lastStart = getPaddingLeft();
                    // The new row's top moves down by the vertical gap plus this child's own
                    // measured height.
                    layTop += verticalDividerSize + child.getMeasuredHeight();

                    child.layout(lastStart, layTop, lastStart + childWidth, layTop + child.getMeasuredHeight());
                } else {
                    // A single-row grid drops the items that do not fit
                    removeViewInLayout(child);

                    break;
                }

                lastStart += horizontalDividerSize + childWidth;
            }

            // Only single mode can leave items out, so only there can fullyLaid become false.
            if (count != getChildCount()) {
                fullyLaid = false;
            }

            IrregularGridView.this.fullyLaid = fullyLaid;

            // Single mode can drop every item, and then there is no last child to measure from.
            if (0 != getChildCount() && (wrapHeight || ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height)) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // A wrap-content height is set, on this and every later change, to the bottom of
                // the last placed child plus the bottom padding.
                wrapHeight = true;
                layoutParams.height = getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom();
            }
        }
    }
}
