/*
 * Shows an adapter's items as a grid: a vertical list of horizontal rows, each holding numColumns
 * equal-width cells that each wrap one item view. Adapter changes reach TableDataObserver, which
 * rebuilds in one of two modes. When numRows is above zero, only the current page of numRows by
 * numColumns items is shown, in rows that split the height evenly. Otherwise every item gets a
 * cell, and rows are added or removed to fit. Both modes record each item view's position in
 * cellPositions, which the shared click listener reads; setters change sizes or paging and then
 * ask the adapter to notify, while onMeasure applies the height factor and onDraw paints dividers
 * into the margins the rebuild left.
 */
package talvovio.view.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvovio.R;

import java.util.HashMap;

import talvovio.view.listener.ItemClickListener;

public class TableView extends LinearLayout {
    private BaseAdapter adapter;
    /**
     * Maps each item view placed in a cell to its position: absolute when unpaged, relative to the
     * current page when paged. It stays null until setAdapter creates it.
     */
    private HashMap<View, Integer> cellPositions;
    private Paint dividerPaint;
    private ItemClickListener onItemClickListener;

    private int numColumns;
    /**
     * Zero or less selects unpaged mode; a positive count fixes the number of rows per page.
     */
    private int numRows;
    /**
     * Index of the shown page, only read in paged mode.
     */
    private int currentPage;

    private int horizontalDividerSize;
    private int verticalDividerSize;
    /**
     * When above zero, onMeasure sets each row's height to the column width times this factor;
     * zero leaves rows to size from their content.
     */
    private float itemHeightProportion;

    /**
     * Created once, so the same instance can later be unregistered from an old adapter.
     */
    private DataSetObserver dataSetObserver;

    /**
     * Click listener attached to all cells.
     */
    private View.OnClickListener cellClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onItemClickListener && isEnabled()) {
                // v is the item view itself, since the listener is set on the views the adapter
                // returns, not on the cells that hold them.
                int pos = cellPositions.get(v);

                // Paged positions are stored page-relative, so the page offset is added back; e.g.
                // 3 columns, 2 rows, page 2 and stored 4 give 6 * 2 + 4 = 16.
                if (numRows > 0) {
                    pos += (getPageSize() * currentPage);
                }

                onItemClickListener.onItemClick(TableView.this, v, pos);
            }
        }
    };

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setOrientation(VERTICAL);
        dataSetObserver = new TableDataObserver();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TableView);
        horizontalDividerSize = a.getDimensionPixelSize(R.styleable.TableView_horizontalDividerSize, 0);
        verticalDividerSize = a.getDimensionPixelSize(R.styleable.TableView_verticalDividerSize, 0);
        itemHeightProportion = a.getFloat(R.styleable.TableView_itemHeightProportion, 0f);
        // With the default 0, onDraw skips dividers, so they are painted only when a nonzero color
        // is set.
        int dividerColor = a.getColor(R.styleable.TableView_dividerContent, 0);
        numColumns = a.getInt(R.styleable.TableView_numColumns, 1);
        // The default 0 means unpaged.
        numRows = a.getInt(R.styleable.TableView_numRows, 0);
        a.recycle();

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);

        // A ViewGroup skips onDraw by default; this turns it on so the dividers get painted.
        setWillNotDraw(false);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public int getPage() {
        return currentPage;
    }

    public int getPageCount() {
        if (null != adapter) {
            // E.g. 25 items, 3 columns and 2 rows give ceil(25 / 6.0) = 5 pages, the last holding
            // one item.
            return (int) Math.ceil(1.0d * adapter.getCount() / (numColumns * numRows));
        }

        return 0;
    }

    public int getPageSize() {
        return numColumns * numRows;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (0 != getChildCount() && 0 != dividerPaint.getColor()) {
            if (0 != horizontalDividerSize) {
                // One divider below each row but the last, spanning the full width and covering
                // the top margin that the next row carries.
                int count = getChildCount() - 1;
                int width = getWidth();

                for (int i = 0; i < count; i++) {
                    final int bottom = getChildAt(i).getBottom();

                    canvas.drawRect(0, bottom, width, bottom + horizontalDividerSize, dividerPaint);
                }
            }

            if (0 != verticalDividerSize) {
                // Vertical dividers follow the cells of the first row only, and each one runs the
                // full height of the table.
                LinearLayout child = (LinearLayout) getChildAt(0);
                int left = getPaddingLeft();
                int count = child.getChildCount() - 1;
                int height = getHeight();

                for (int i = 0; i < count; i++) {
                    // Cell right edges are relative to their row, so the left padding is added to
                    // bring them into this view's coordinates.
                    int leftX = left + child.getChildAt(i).getRight();

                    canvas.drawRect(leftX, 0, leftX + verticalDividerSize, height, dividerPaint);
                }
            }
        }

        // Children are drawn after onDraw, so cells paint over any part of a divider they overlap.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each row, not each cell, gets the fixed height here, before LinearLayout measures.
        if (itemHeightProportion > 0f && getChildCount() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Only the gaps between columns are taken off, not the padding; e.g. width 1000, 3
            // columns and divider 10 give 980, then 980 / 3 = 326.67 and a factor of 1.5 gives 490
            // after truncation.
            width -= (verticalDividerSize * (numColumns - 1f));
            final int height = (int) ((width / (float) numColumns) * itemHeightProportion);

            for (int i = 0, count = getChildCount(); i < count; i++) {
                View view = getChildAt(i);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = height;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored, and the current one stays in place.
        if (null == adapter) {
            return;
        }

        if (null != this.adapter) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        // Views and positions from the old adapter are discarded before the new one fills the
        // table.
        cellPositions = new HashMap<>();
        removeAllViews();

        // The first fill is posted to run later on the UI thread, and it goes through the observer
        // like every later change.
        post(new Runnable() {
            @Override
            public void run() {
                TableView.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void setHorizontalDividerSize(int horizontalDividerSize) {
        if (this.horizontalDividerSize != horizontalDividerSize) {
            this.horizontalDividerSize = horizontalDividerSize;

            // A new divider size reaches margins only on a rebuild, which is why the adapter is
            // asked to notify.
            if (null != adapter && 0 < numColumns) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setItemHeightProportion(float proportion) {
        if (this.itemHeightProportion != proportion) {
            this.itemHeightProportion = proportion;

            // Rows and cells choose height 0 or MATCH_PARENT over WRAP_CONTENT by this factor when
            // a rebuild creates them.
            if (null != adapter && 0 < numColumns) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            this.numColumns = numColumns;

            // Paged rows are trimmed or padded to the new count on the rebuild. Unpaged rows keep
            // their cell count there, so they are dropped and built again.
            if (null != adapter) {
                if (0 >= numRows) {
                    removeAllViews();
                    cellPositions.clear();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setNumRows(int numRows) {
        if (this.numRows != numRows) {
            this.numRows = numRows;

            if (null != adapter && 0 < numColumns) {
                // Rows built for one mode do not suit the other (row weights, hidden cells,
                // page-relative positions), so they are dropped and built again.
                removeAllViews();
                cellPositions.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * This will always set orientation to VERTICAL.
     */
    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(VERTICAL);
    }

    public void setPage(final int page) {
        // Only paged mode with an adapter accepts a page, and only an index from 0 to
        // getPageCount() - 1; other values are ignored.
        if (0 != numRows && null != adapter &&
                0 <= page && page < getPageCount()) {
            currentPage = page;
            adapter.notifyDataSetChanged();
        }
    }

    public void setVerticalDividerSize(int verticalDividerSize) {
        if (this.verticalDividerSize != verticalDividerSize) {
            this.verticalDividerSize = verticalDividerSize;

            if (null != adapter && 0 < numColumns) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the table on each adapter change, reusing existing rows, cells and item views where
     * it can.
     */
    private class TableDataObserver extends DataSetObserver {
        /**
         * Divider sizes at the last rebuild. In unpaged mode, margins of existing rows and cells
         * are rewritten only when the current size differs.
         */
        private int cachedHorizontalDivider;
        private int cachedVerticalDivider;

        /**
         * Adds one equal-width cell that fills the row's height, with the column gap as its right
         * margin in every column but the last.
         */
        private void addCell(final int column, final LinearLayout row) {
            RelativeLayout cell = new RelativeLayout(getContext());
            LayoutParams cellParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

            if (verticalDividerSize > 0 && column < numColumns - 1) {
                cellParams.rightMargin = verticalDividerSize;
            }

            cell.setLayoutParams(cellParams);
            row.addView(cell);
        }

        /**
         * Walks all items one row of numColumns at a time, reusing the row for that step if there
         * is one and appending one if not, then drops rows past the last one used.
         */
        private void updateRows() {
            final int dataSetCount = adapter.getCount();
            int cellIndex = 0;

            while (cellIndex < dataSetCount) {
                LinearLayout rowLayout;

                // Existing rows cover numColumns * getChildCount() items, so reaching that index
                // means a new row is needed; e.g. 2 rows of 3 cover indices 0 to 5, and index 6
                // starts a third row.
                if (cellIndex >= numColumns * getChildCount()) {
                    rowLayout = new LinearLayout(getContext());
                    LayoutParams rowParams;

                    // With a height factor the row starts at height 0 and onMeasure sets its real
                    // height; otherwise the row wraps its tallest cell.
                    if (itemHeightProportion > 0) {
                        rowParams = new LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                0);
                    } else {
                        rowParams = new LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    // Every row but the first takes the divider as its top margin, the gap onDraw
                    // paints into.
                    if (horizontalDividerSize > 0 && getChildCount() > 0) {
                        rowParams.topMargin = horizontalDividerSize;
                    }

                    rowLayout.setLayoutParams(rowParams);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                    for (int i = 0; i < numColumns; ++i) {
                        RelativeLayout cell = new RelativeLayout(getContext());
                        LayoutParams cellParams;

                        if (itemHeightProportion > 0) {
                            cellParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                        } else {
                            cellParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        }

                        if (verticalDividerSize > 0 && i < numColumns - 1) {
                            cellParams.rightMargin = verticalDividerSize;
                        }

                        cell.setLayoutParams(cellParams);
                        rowLayout.addView(cell);
                    }

                    addView(rowLayout);
                } else {
                    rowLayout = (LinearLayout) getChildAt(cellIndex / numColumns);

                    // cellIndex is a multiple of numColumns at this point, so above zero means any
                    // row but the first.
                    if (cellIndex > 0) {
                        // Existing margins are rewritten only when the divider changed since the
                        // last rebuild.
                        if (horizontalDividerSize != cachedHorizontalDivider) {
                            LayoutParams rowParams = (LayoutParams) rowLayout.getLayoutParams();
                            rowParams.topMargin = horizontalDividerSize;
                        }
                    }
                }

                for (int cellId = 0; cellId < numColumns; ++cellId) {
                    RelativeLayout cell = (RelativeLayout) rowLayout.getChildAt(cellId);

                    if (cellId < numColumns - 1) {
                        if (verticalDividerSize != cachedVerticalDivider) {
                            LayoutParams cellParams = (LayoutParams) cell.getLayoutParams();
                            cellParams.rightMargin = verticalDividerSize;
                        }
                    }

                    if (cellIndex < dataSetCount) {
                        if (0 != cell.getChildCount()) {
                            // The item view already in the cell is passed to the adapter to reuse;
                            // if the same view comes back, its listener and map entry stay as they
                            // are.
                            View newView = adapter.getView(cellIndex, cell.getChildAt(0), TableView.this);

                            if (newView != cell.getChildAt(0)) {
                                // A different view replaces the old one, whose map entry is
                                // removed first, so the map only keeps views that are shown.
                                cellPositions.remove(cell.getChildAt(0));
                                cell.removeAllViews();
                                newView.setOnClickListener(cellClickListener);
                                cell.addView(newView);
                                // addView has given the view RelativeLayout params, so this cast
                                // holds; the item spans the cell's width and is centered in it.
                                RelativeLayout.LayoutParams cellParams = (RelativeLayout.LayoutParams) newView.getLayoutParams();
                                cellParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                cellParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                cellPositions.put(newView, cellIndex);
                            }
                        } else {
                            View newView = adapter.getView(cellIndex, null, TableView.this);
                            newView.setOnClickListener(cellClickListener);
                            cell.addView(newView);
                            RelativeLayout.LayoutParams cellParams = (RelativeLayout.LayoutParams) newView.getLayoutParams();
                            cellParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            cellParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            cellPositions.put(newView, cellIndex);
                        }
                    } else if (0 != cell.getChildCount()) {
                        cellPositions.remove(cell.getChildAt(0));
                        cell.removeAllViews();
                    }

                    ++cellIndex;
                }
            }

            // cellIndex ends on a multiple of numColumns, so this is the number of rows in use;
            // e.g. 7 items in 3 columns end at 9, giving 3.
            final int rowTrim = cellIndex / numColumns;

            // Rows left over from a larger data set lose their item views' map entries and are
            // then removed, from the end backward.
            for (int i = getChildCount() - 1; i >= rowTrim; --i) {
                LinearLayout row = (LinearLayout) getChildAt(i);

                for (int cellId = 0; cellId < numColumns; ++cellId) {
                    RelativeLayout cell = (RelativeLayout) row.getChildAt(cellId);

                    if (0 != cell.getChildCount()) {
                        cellPositions.remove(cell.getChildAt(0));
                    }
                }

                removeViewAt(i);
            }
        }

        /**
         * Fills numRows rows with the items of currentPage, starting at startPos; e.g. 3 columns,
         * 2 rows and page 2 start at item 12.
         */
        private void updatePagedRows() {
            final int startPos = (getPageSize() * currentPage);
            final int dataSetCount = adapter.getCount();
            int cellIndex = startPos;

            for (int i = 0; i < numRows; ++i) {
                LinearLayout rowLayout;

                // New rows are appended while fewer than numRows exist.
                if (getChildCount() < numRows) {
                    rowLayout = new LinearLayout(getContext());
                    // Height 0 with weight 1 splits the table's height evenly among the page's
                    // rows.
                    LayoutParams rowParams = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            1f);

                    if (horizontalDividerSize > 0 && getChildCount() > 0) {
                        rowParams.topMargin = horizontalDividerSize;
                    }

                    rowLayout.setLayoutParams(rowParams);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                    for (int k = 0; k < numColumns; ++k) {
                        addCell(k, rowLayout);
                    }

                    addView(rowLayout);
                } else {
                    rowLayout = (LinearLayout) getChildAt(i);
                    // Kept rows take the current divider as their top margin, the first row none.
                    ((LayoutParams) rowLayout.getLayoutParams()).topMargin = (i > 0 ? horizontalDividerSize : 0);

                    for (int cellId = rowLayout.getChildCount() - 1; cellId >= numColumns; --cellId) {
                        cellPositions.remove(rowLayout.getChildAt(cellId));
                        rowLayout.removeViewAt(cellId);
                    }

                    for (int cellId = rowLayout.getChildCount(); cellId < numColumns; ++cellId) {
                        addCell(cellId, rowLayout);
                    }
                }

                for (int k = 0; k < numColumns; ++k) {
                    RelativeLayout cell = (RelativeLayout) rowLayout.getChildAt(k);
                    // Every cell but the last takes the current divider as its right margin, also
                    // after a column change.
                    ((LayoutParams) cell.getLayoutParams()).rightMargin = (k < numColumns - 1 ? verticalDividerSize : 0);

                    // Only the last page can run past the end of the data set.
                    if (cellIndex < dataSetCount) {
                        if (0 != cell.getChildCount()) {
                            View newView = adapter.getView(cellIndex, cell.getChildAt(0), TableView.this);

                            if (newView != cell.getChildAt(0)) {
                                cellPositions.remove(cell.getChildAt(0));
                                cell.removeAllViews();
                                newView.setOnClickListener(cellClickListener);
                                cell.addView(newView);
                                // In paged mode the item fills its cell in both directions, with
                                // no centering rule.
                                RelativeLayout.LayoutParams cellParams = (RelativeLayout.LayoutParams) newView.getLayoutParams();
                                cellParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                cellParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            // Stored page-relative; the click listener adds the page offset. A
                            // reused view is stored again, as a column change moves it.
                            cellPositions.put(newView, cellIndex - startPos);
                        } else {
                            View newView = adapter.getView(cellIndex, null, TableView.this);
                            newView.setOnClickListener(cellClickListener);
                            cell.addView(newView);
                            RelativeLayout.LayoutParams cellParams = (RelativeLayout.LayoutParams) newView.getLayoutParams();
                            cellParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            cellParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            cellPositions.put(newView, cellIndex - startPos);
                        }

                        // A cell hidden for an earlier, shorter page is shown again once it holds
                        // an item.
                        if (cell.getVisibility() != View.VISIBLE) {
                            cell.setVisibility(View.VISIBLE);
                        }
                    } else if (0 != cell.getChildCount()) {
                        // Cells past the last item are hidden rather than emptied, so they keep
                        // their space and their view can be offered for reuse when a later page
                        // fills them.
                        cell.setVisibility(View.INVISIBLE);
                    }

                    ++cellIndex;
                }
            }

            // Rows beyond numRows are removed from the end backward.
            for (int i = getChildCount() - 1; i >= numRows; --i) {
                LinearLayout row = (LinearLayout) getChildAt(i);
                final int columnCount = row.getChildCount();

                for (int cellId = 0; cellId < columnCount; ++cellId) {
                    cellPositions.remove(row.getChildAt(cellId));
                }

                removeViewAt(i);
            }
        }

        @Override
        public void onChanged() {
            // With no columns or an empty adapter, the table is cleared instead of rebuilt.
            if (0 < numColumns && 0 < adapter.getCount()) {
                if (0 < numRows) {
                    updatePagedRows();
                } else {
                    updateRows();
                }

                // Stored only after a rebuild, so the next unpaged rebuild can tell whether
                // existing margins need rewriting.
                cachedHorizontalDivider = horizontalDividerSize;
                cachedVerticalDivider = verticalDividerSize;
            } else {
                removeAllViews();
                cellPositions.clear();
            }
        }
    }
}
