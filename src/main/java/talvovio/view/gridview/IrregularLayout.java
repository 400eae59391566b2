package talvovio.view.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.drawable.AppUtils;

import com.talvovio.R;

import java.util.ArrayList;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.helper.KeyboardHelper;
import talvovio.view.listener.TouchInterceptor;

/**
 * Layout view that can do both linear and grid positioning.
 * <p>
 * To get grid layout, set 'layout_placeEnd' on the last item of a row.
 */
public class IrregularLayout extends ViewGroup {
    private boolean adaptive;
    private KeyboardHelper keyboardHelper = new KeyboardHelper();
    private int horizontalDividerSize;
    private TouchInterceptor touchDispatchListener;
    /**
     * Weighted children of the current row. They wait until the row closes so they can share the
     * width the other views leave, and the list is cleared after each row.
     */
    private ArrayList<View> weightedViews = new ArrayList<>();
    /**
     * Height of each closed row. onMeasure fills it in order and onLayout reads it with a row
     * index counted the same way, so both passes must close rows at the same children.
     */
    private ArrayList<Integer> rowHeights = new ArrayList<>();
    private int verticalDividerSize;

    public IrregularLayout(Context context) {
        this(context, null);
    }

    public IrregularLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IrregularLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IrregularLayout);
        // adaptive defaults to true. In that case padding, divider sizes, and the sizes and
        // margins of child params all go through designToPx.
        adaptive = a.getBoolean(R.styleable.IrregularLayout_adaptation, true);
        if (adaptive) {
            setPadding(
                    ViewBindingAdapters.designToPx(AppUtils.pxToDp(getPaddingLeft())),
                    ViewBindingAdapters.designToPx(AppUtils.pxToDp(getPaddingTop())),
                    ViewBindingAdapters.designToPx(AppUtils.pxToDp(getPaddingRight())),
                    ViewBindingAdapters.designToPx(AppUtils.pxToDp(getPaddingBottom())));

            verticalDividerSize = ViewBindingAdapters.designToPx(AppUtils.pxToDp(a.getDimension(R.styleable.IrregularLayout_verticalDividerSize, 0)));
            horizontalDividerSize = ViewBindingAdapters.designToPx(AppUtils.pxToDp(a.getDimension(R.styleable.IrregularLayout_horizontalDividerSize, 0)));
        } else {
            verticalDividerSize = a.getDimensionPixelSize(R.styleable.IrregularLayout_verticalDividerSize, 0);
            horizontalDividerSize = a.getDimensionPixelSize(R.styleable.IrregularLayout_horizontalDividerSize, 0);
        }

        a.recycle();
    }

    @Override
    public IrregularLayoutParams generateLayoutParams(AttributeSet attrs) {
        IrregularLayoutParams params = new IrregularLayoutParams(getContext(), attrs);

        if (adaptive) {
            // Only positive sizes are remapped, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
            // their constant values.
            if (params.width > 0) {
                params.width = ViewBindingAdapters.designToPx(AppUtils.pxToDp(params.width));
            }
            if (params.height > 0) {
                params.height = ViewBindingAdapters.designToPx(AppUtils.pxToDp(params.height));
            }
            params.leftMargin = ViewBindingAdapters.designToPx(AppUtils.pxToDp(params.leftMargin));
            params.topMargin = ViewBindingAdapters.designToPx(AppUtils.pxToDp(params.topMargin));
            params.rightMargin = ViewBindingAdapters.designToPx(AppUtils.pxToDp(params.rightMargin));
            params.bottomMargin = ViewBindingAdapters.designToPx(AppUtils.pxToDp(params.bottomMargin));
            params.setMarginStart(ViewBindingAdapters.designToPx(AppUtils.pxToDp(params.getMarginStart())));
            params.setMarginEnd(ViewBindingAdapters.designToPx(AppUtils.pxToDp(params.getMarginEnd())));
        }

        return params;
    }

    @Override
    protected IrregularLayoutParams generateDefaultLayoutParams() {
        return new IrregularLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected IrregularLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new IrregularLayoutParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof IrregularLayoutParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != touchDispatchListener) {
            // 1: report the event as not handled, 2: report it as consumed
            switch (touchDispatchListener.dispatchTouchEvent(ev)) {
                case 1:
                    return false;
                case 2:
                    return true;
            }
        }

        // Reached when there is no listener or when it returns any value other than 1 or 2.
        return super.dispatchTouchEvent(ev);
    }

    public KeyboardHelper getKeyboardHelper() {
        return keyboardHelper;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, using the rowHeights from the latest measure,
        // since a child can change size while this view's bounds stay the same.
        int top = getPaddingTop();
        int rowIndex = 0;
        int childCount = getChildCount();
        // A row starts at the first child and after each row end, whatever the child's placement.
        boolean rowStart = true;

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            IrregularLayoutParams lp = (IrregularLayoutParams) child.getLayoutParams();
            // The l parameter is reused as a running x cursor: the right edge of the last
            // child plus its right margin. A row start resets to the left padding, and other
            // children begin one divider after the cursor.
            int left = (rowStart ? getPaddingLeft() : l + verticalDividerSize);

            left += lp.leftMargin;

            int topOffset;

            // A centered child sits midway in its row and ignores topMargin; e.g. a row of 100
            // and a child of 60 give an offset of 20.
            if (lp.centerVertical) {
                topOffset = (rowHeights.get(rowIndex) - child.getMeasuredHeight()) / 2;
            } else {
                topOffset = lp.topMargin;
            }

            final int childTop = top + topOffset;

            l = left + child.getMeasuredWidth();
            b = childTop + child.getMeasuredHeight();
            child.layout(left, childTop, l, b);

            // A row end moves top down by the row height plus one divider and advances the row
            // index.
            if (2 == lp.layoutPlacement) {
                top += rowHeights.get(rowIndex) + horizontalDividerSize;
                ++rowIndex;
                rowStart = true;
            } else {
                l += lp.rightMargin;
                rowStart = false;
            }
        }

        // Runs on every layout pass.
        keyboardHelper.updateKeyboardState(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0;
        int childWidthSpec;
        int childHeightSpec;

        // Rebuilt on every measure, with one entry per closed row.
        rowHeights.clear();

        int height = getPaddingTop() + getPaddingBottom();
        int width = getPaddingLeft() + getPaddingRight();
        // rowWidth starts at the horizontal padding and grows by margins, dividers and measured
        // widths, so wSize - rowWidth is the width still free in the row.
        int rowWidth = width;
        int rowHeight = 0;
        float rowWeight = 0f;
        int childCount = getChildCount();
        int rowEnd = childCount - 1;
        boolean rowChange = true;

        for (int i = 0; i <= rowEnd; ++i) {
            View child = getChildAt(i);
            IrregularLayoutParams lp = (IrregularLayoutParams) child.getLayoutParams();

            if (null == lp) {
                lp = new IrregularLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // A MATCH_PARENT height is stored back as WRAP_CONTENT, since this layout's height is
            // summed from its children.
            if (ViewGroup.LayoutParams.MATCH_PARENT == lp.height) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            rowWidth += (lp.leftMargin + lp.rightMargin);

            // A row-end view closes the row once it is measured, and the next view then gets
            // placement 0. Placements 0 and 1 are rewritten on every pass; 2 is kept.
            if (2 == lp.layoutPlacement) {
                rowChange = true;
            } else {
                // 0 marks the first view of a row, 1 any following view
                lp.layoutPlacement = rowChange ? 0 : 1;
                rowWidth += verticalDividerSize;
                rowChange = false;
            }

            // Weighted views are measured only when their row closes, after the fixed-width views,
            // so they can split whatever width is left.
            if (0f != lp.weight) {
                weightedViews.add(child);
                rowWeight += lp.weight;
            } else {
                // Padding 0 is passed because rowWidth already counts padding, margins and
                // dividers.
                childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(
                        wSize - rowWidth,
                        wMode), 0, lp.width);
                childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(hSize - height, hMode), 0, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                rowWidth += child.getMeasuredWidth();
                rowHeight = Math.max(rowHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
            }

            // The last child closes the last row too, with or without a row-end flag.
            if (rowChange || i == rowEnd) {
                // The width the fixed-width views left, taken before the weighted views use it.
                final int freeWidth = wSize - rowWidth;

                for (View weightedView : weightedViews) {
                    lp = (IrregularLayoutParams) weightedView.getLayoutParams();

                    // Share of the free width by weight; e.g. wSize 1000, rowWidth 400 and two
                    // weighted views of 1 give each 300. The cast truncates toward zero.
                    final int weightedWidth = (int) ((lp.weight / rowWeight) * freeWidth);

                    childWidthSpec = MeasureSpec.makeMeasureSpec(
                            weightedWidth,
                            MeasureSpec.EXACTLY
                    );
                    childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(hSize - height, hMode), 0, lp.height);
                    weightedView.measure(childWidthSpec, childHeightSpec);
                    rowWidth += weightedView.getMeasuredWidth();
                    rowHeight = Math.max(rowHeight, lp.topMargin + weightedView.getMeasuredHeight() + lp.bottomMargin);
                }

                weightedViews.clear();

                rowHeights.add(rowHeight);
                maxWidth = Math.max(maxWidth, rowWidth);
                // The divider gap is added after every row except the one closed by the last
                // child.
                rowHeight += (i != rowEnd ? horizontalDividerSize : 0);
                height += rowHeight;
                rowHeight = 0;
                rowWidth = width;
                rowWeight = 0f;
            }
        }

        // When the parent does not fix a dimension, the size summed here is used.
        if (wMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        }

        if (hMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );
    }

    public void setOnDispatchTouchListener(final TouchInterceptor listener) {
        touchDispatchListener = listener;
    }

    public static class IrregularLayoutParams extends MarginLayoutParams {
        /**
         * 0 marks the first view of a row, 1 a later view, and 2 the last view (layout_placeEnd).
         */
        public int layoutPlacement;
        public boolean centerVertical;
        public float weight;

        public IrregularLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IrregularLayout_Layout);
            layoutPlacement = (array.getBoolean(R.styleable.IrregularLayout_Layout_layout_placeEnd, false)) ? 2 : 0;
            centerVertical = array.getBoolean(R.styleable.IrregularLayout_Layout_layout_centerVertical, false);
            weight = array.getFloat(R.styleable.IrregularLayout_Layout_layout_weight, 0f);
            array.recycle();

            // If view is set to match parent horizontally, then it probably is the only view of a row.
            if (ViewGroup.LayoutParams.MATCH_PARENT == width) {
                layoutPlacement = 2;
            }
        }

        /**
         * Used for a child added without params or with plain params.
         */
        public IrregularLayoutParams(int width, int height) {
            super(width, height);

            // Same rule as the XML constructor: a MATCH_PARENT width always ends its row.
            if (ViewGroup.LayoutParams.MATCH_PARENT == width) {
                layoutPlacement = 2;
            }
        }
    }
}
