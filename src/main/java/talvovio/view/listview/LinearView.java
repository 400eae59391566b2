/*
 * Builds its children from a BaseAdapter instead of scrolling them, in one of two modes: one child
 * per item when showCount is 0, or showCount equal-weight RelativeLayout slots that show the page
 * of items starting at showCount * currentPage. AdapterObserver rebuilds the children on every
 * notifyDataSetChanged, and setAdapter, setShowCount and both listener setters trigger that
 * rebuild. onTouchEvent finds the child under the finger, shows its pressed state, flips its
 * selection through toggleSelection and then calls whichever item listener is registered.
 * selectedItems holds child indexes and is applied again to the children after each rebuild.
 */
package talvovio.view.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talvovio.R;

import java.util.LinkedList;

import talvovio.view.listener.ItemClickListener;

public class LinearView extends LinearLayout {

    private BaseAdapter adapter;
    /**
     * Each setOnItemClickListener overload clears the other field, so at most one of these two is
     * non-null and only the listener set last is called.
     */
    private ItemClickListener itemClickListener;
    private AdapterView.OnItemClickListener platformItemClickListener;
    /**
     * Read from the selectedMode attribute: 0, the default, means single selection and any other
     * value means multiple selection.
     */
    private boolean singleSelectMode;
    /**
     * Child indexes that are selected, kept in the order they were selected; in single mode it has
     * at most one entry. getSelectedItems returns this same list.
     */
    private LinkedList<Integer> selectedItems = new LinkedList<>();
    private DataSetObserver dataObserver = new AdapterObserver();
    /**
     * -1 means no press, -2 means a press that MOVE dropped, and 0 or more is the child being
     * pressed.
     */
    private int pressedIndex = -1;
    private int showCount;
    private int currentPage;

    public LinearView(Context context) {
        this(context, null);
    }

    public LinearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // showCount defaults to 0 (flat mode) and selectedMode defaults to 0 (single selection).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearView);
        showCount = a.getInt(R.styleable.LinearView_showCount, 0);
        singleSelectMode = a.getInt(R.styleable.LinearView_selectedMode, 0) == 0;
        a.recycle();
    }

    /**
     * Callers must pass at least one index. In single mode only the first index is used. Example:
     * with [2] selected, toggling 5 deselects child 2, selects child 5 and leaves [5]; toggling 5
     * again clears the list.
     */
    public void toggleSelection(int... indexes) {

        if (singleSelectMode) {

            int index = indexes[0];
            // An index outside the current children is ignored in single mode only.
            if (index < 0 || index >= getChildCount())
                return;
            if (selectedItems.isEmpty()) {
                getChildAt(index).setSelected(true);
                selectedItems.add(index);
            } else if (selectedItems.get(0) != index) {
                getChildAt(selectedItems.get(0)).setSelected(false);
                getChildAt(index).setSelected(true);
                selectedItems.set(0, index);
            } else {
                getChildAt(index).setSelected(false);
                selectedItems.remove(0);
            }

        } else {

            // Each index flips on its own, so a duplicate in one call cancels out:
            // toggleSelection(1, 1) leaves child 1 as it was. These indexes are not range-checked,
            // so each must be a current child.
            for (int index : indexes) {
                int pos = selectedItems.indexOf(index);
                if (pos != -1) {
                    getChildAt(index).setSelected(false);
                    // pos is a position taken from indexOf, so remove(int) drops that entry by
                    // position and not by value.
                    selectedItems.remove(pos);
                } else {
                    getChildAt(index).setSelected(true);
                    selectedItems.add(index);
                }
            }
        }
    }

    /**
     * x and y are in this view's coordinates, which matches the parent-relative rects from
     * getHitRect. The first child that contains the point wins. In paged mode the slot index
     * becomes an item position: with showCount 4 and currentPage 2, slot 1 returns 9. Returns -1
     * when no child is hit.
     */
    public int getIndexAt(int x, int y) {
        int count = getChildCount();
        if (count > 0) {
            Rect childRect = new Rect();
            for (int i = 0; i < count; i++) {
                getChildAt(i).getHitRect(childRect);
                if (childRect.contains(x, y)) {
                    if (showCount > 0)
                        i += showCount * currentPage;
                    return i;
                }
            }
        }
        return -1;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public ItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public int getPageCount() {
        // Flat mode (showCount 0) has no pages.
        if (adapter != null && showCount > 0) {
            // Dividing as a double lets ceil count a partial last page: 10 items with showCount 4
            // gives 2.5, which becomes 3 pages.
            double value = adapter.getCount();
            value /= showCount;
            return (int) Math.ceil(value);
        }
        return 0;
    }

    public LinkedList<Integer> getSelectedItems() {
        return selectedItems;
    }

    public int getShowCount() {
        return showCount;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        // Any exception from the default restore is printed and swallowed, so a failing restore
        // does not stop the view from being built.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press is tracked only when something can react to it: an item listener, or a
                // first child whose background is a state list that can draw pressed or selected
                // states.
                if (itemClickListener != null || platformItemClickListener != null ||
                        (getChildCount() > 0 && getChildAt(0).getBackground() instanceof StateListDrawable)) {
                    pressedIndex = getIndexAt((int) e.getX(), (int) e.getY());
                    if (pressedIndex != -1) {
                        // In single mode, a press on a different child clears the old selection
                        // here, so the toggle on UP selects the new child. A press on the child
                        // that is already selected keeps it, so that toggle deselects it.
                        if (singleSelectMode && !selectedItems.isEmpty() && selectedItems.get(0) != pressedIndex) {
                            getChildAt(selectedItems.get(0)).setSelected(false);
                            selectedItems.remove(0);
                        }
                        getChildAt(pressedIndex).setPressed(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedIndex >= 0) {
                    getChildAt(pressedIndex).setPressed(false);
                    toggleSelection(pressedIndex);

                    // Listeners receive the item position, which includes the page offset, and not
                    // the slot index.
                    if (showCount > 0)
                        pressedIndex += showCount * currentPage;

                    if (itemClickListener != null)
                        itemClickListener.onItemClick(this, getChildAt(pressedIndex), pressedIndex);

                    if (platformItemClickListener != null)
                        platformItemClickListener.onItemClick(null, getChildAt(pressedIndex), pressedIndex, 0);

                } else if (pressedIndex == -1)
                    performClick();

                pressedIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger leaves the pressed child the press ends: -2 marks it dropped, so
                // the following UP neither toggles nor clicks anything.
                if (pressedIndex >= 0) {
                    Rect childRect = new Rect();
                    getChildAt(pressedIndex).getHitRect(childRect);
                    if (!childRect.contains((int) e.getX(), (int) e.getY())) {
                        getChildAt(pressedIndex).setPressed(false);
                        pressedIndex = -2;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressedIndex >= 0)
                    getChildAt(pressedIndex).setPressed(false);
                pressedIndex = -1;
                break;
        }
        // Returning false on DOWN when no handler exists means the rest of that gesture is not
        // delivered to this view.
        return itemClickListener != null || platformItemClickListener != null ||
                (getChildCount() > 0 && getChildAt(0).getBackground() instanceof StateListDrawable) ||
                hasOnClickListeners();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setAdapter(@Nullable BaseAdapter adapter) {

        // The old adapter is unregistered first so that its later changes no longer rebuild this
        // view.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataObserver);

        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
            // Children are removed before the notify, so the new adapter builds fresh views
            // instead of getting the old adapter's views as convertViews. notifyDataSetChanged
            // reaches onChanged through the observer registered just above.
            removeAllViews();
            this.adapter.notifyDataSetChanged();
        } else
            removeAllViews();
    }

    /**
     * Setting a listener rebuilds the children at once when an adapter is present.
     */
    public void setOnItemClickListener(ItemClickListener l) {
        platformItemClickListener = null;
        itemClickListener = l;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = null;
        platformItemClickListener = listener;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Without an adapter, the new count takes effect on the next setAdapter.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
        // Children of the other mode (flat items or slots) are cleared first, as in setAdapter.
        if (adapter != null) {
            removeAllViews();
            adapter.notifyDataSetChanged();
        }
    }

    private class AdapterObserver extends DataSetObserver {

        /**
         * Positions below the existing child count reuse that child as the convertView, positions
         * past it get new views, and leftover children are removed from the end. Example: 3
         * children and 5 items rebinds 0 to 2 and adds 3 and 4; dropping to 3 items later removes
         * 4, then 3. The view returned when rebinding is ignored, so the adapter must bind into
         * the convertView it receives.
         */
        private void populateFlat() {

            int itemCount = adapter.getCount(), i;
            int childCount = getChildCount();
            for (i = 0; i < itemCount; ++i)
                if (i >= childCount) {
                    View view = adapter.getView(i, null, LinearView.this);
                    // Views without layout params fill the cross axis and wrap along the
                    // orientation.
                    if (view.getLayoutParams() == null)
                        view.setLayoutParams(getOrientation() == HORIZONTAL ?
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT) :
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    addView(view, i);
                } else
                    adapter.getView(i, getChildAt(i), LinearView.this);

            for (i = getChildCount() - 1; i >= itemCount; --i)
                removeView(getChildAt(i));
        }

        /**
         * Each slot has zero size on the main axis and weight 1, so the slots share the space
         * equally. Slot i shows item showCount * currentPage + i. Example: showCount 4, page 1 and
         * 6 items show items 4 and 5 in slots 0 and 1 and hide slots 2 and 3.
         */
        private void populatePaged() {

            RelativeLayout group;
            View view;
            int p = showCount * currentPage;
            int itemCount = adapter.getCount();
            for (int i = 0; i < showCount; ++i, ++p) {
                // Slots are created only while there are fewer than showCount; after that the
                // existing slot is reused.
                if (getChildCount() < showCount) {
                    group = new RelativeLayout(getContext());
                    group.setLayoutParams(
                            getOrientation() == HORIZONTAL ?
                                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1) :
                                    new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
                    addView(group);
                } else
                    group = (RelativeLayout) getChildAt(i);

                if (p < itemCount) {
                    if (group.getChildCount() != 0) {
                        view = adapter.getView(p, group.getChildAt(0), LinearView.this);
                        // When the adapter returns a different view instead of rebinding the old
                        // one, the slot's content is replaced.
                        if (view != group.getChildAt(0)) {
                            group.removeAllViews();
                            group.addView(view);
                            // After addView the view's params belong to the RelativeLayout, so the
                            // cast holds; the item fills the slot's width and wraps its height.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            params.width = LayoutParams.MATCH_PARENT;
                            params.height = LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        view = adapter.getView(p, null, LinearView.this);
                        group.addView(view);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        params.width = LayoutParams.MATCH_PARENT;
                        params.height = LayoutParams.WRAP_CONTENT;
                    }

                    if (group.getVisibility() != VISIBLE)
                        group.setVisibility(VISIBLE);
                } else
                    group.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onChanged() {

            // An empty adapter clears every child, including paged slots; the next non-empty
            // change builds them again.
            if (adapter.getCount() <= 0)
                removeAllViews();
            else {
                if (showCount > 0)
                    populatePaged();
                else
                    populateFlat();

                // The loop walks backward so that removing an entry by position does not shift
                // entries not yet visited. Indexes at or past the new child count are dropped, and
                // the rest are marked selected again on the rebuilt views.
                for (int i = selectedItems.size() - 1, childCount = getChildCount(); i >= 0; --i)
                    if (selectedItems.get(i) < childCount)
                        getChildAt(selectedItems.get(i)).setSelected(true);
                    else
                        selectedItems.remove(i);
            }
        }
    }
}
