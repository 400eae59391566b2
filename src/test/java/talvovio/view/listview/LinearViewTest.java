/*
 * Checks LinearView's touch handling and its show count. The list helper builds a vertical
 * LinearView over a BaseAdapter of 50-pixel TextView rows. It measures and lays the view out at
 * 100 by 300, so the rows sit at 0–50, 50–100 and so on. touch sends a single MotionEvent straight
 * to onTouchEvent, so the tests drive the view's own handling without dispatch through a parent.
 */
package talvovio.view.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinearViewTest {

    /** Rows of 50 px, one under the other, in a 100 x 300 view. */
    private static LinearView list(int count) {
        LinearView list = new LinearView(RuntimeEnvironment.getApplication());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return count; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a view that is passed in, so the rows the view builds may be recycled
                // TextViews.
                TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50));
                row.setText("item " + position);
                return row;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 300);
        return list;
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        // The event is recycled after the call, so the view must not keep it.
        event.recycle();
    }

    @Test
    public void aTapWithOnlyAClickListenerClicksTheView() {
        int[] clicks = {0};
        LinearView list = list(2);
        // Only a view click listener is set, with no item click listener.
        list.setOnClickListener(v -> clicks[0]++);
        touch(list, MotionEvent.ACTION_DOWN, 10, 10);
        touch(list, MotionEvent.ACTION_UP, 10, 10);
        // Down and up at (10, 10) fall in the first row and count as a click on the whole view.
        assertEquals(1, clicks[0]);
        // Without an item click listener, the touched row is not selected.
        assertFalse(list.getChildAt(0).isSelected());

        // An empty list has no rows to hit, and the tap must still reach the click listener.
        LinearView empty = list(0);
        empty.setOnClickListener(v -> clicks[0]++);
        touch(empty, MotionEvent.ACTION_DOWN, 10, 10);
        touch(empty, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void draggingOffAnItemSelectsAndClicksNothing() {
        int[] clicks = {0, 0};
        LinearView list = list(3);
        list.setOnItemClickListener((parent, view, position) -> clicks[0]++);
        list.setOnClickListener(v -> clicks[1]++);
        touch(list, MotionEvent.ACTION_DOWN, 10, 10);
        // y 75 is in the second row, 50 to 100, so the touch has left the row it started on.
        touch(list, MotionEvent.ACTION_MOVE, 10, 75);
        touch(list, MotionEvent.ACTION_UP, 10, 75);
        assertFalse(list.getChildAt(0).isSelected());
        assertEquals(0, clicks[0]);
        // Neither listener fires for a drag that ends on another row.
        assertEquals(0, clicks[1]);

        // A plain tap on an item still selects and reports it.
        touch(list, MotionEvent.ACTION_DOWN, 10, 75);
        touch(list, MotionEvent.ACTION_UP, 10, 75);
        // Down and up both at y 75 select the second row and report it once.
        assertTrue(list.getChildAt(1).isSelected());
        assertEquals(1, clicks[0]);
    }

    @Test
    public void changingTheShowCountRebuildsTheChildren() {
        LinearView list = list(3);
        // A show count of 2 keeps two rows, each wrapped in a RelativeLayout that holds the
        // adapter's TextView.
        list.setShowCount(2);
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof RelativeLayout);
        assertEquals("item 1", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getText().toString());

        list.setShowCount(3);
        // Going from 3 down to 1 must drop the extra rows rather than keep the earlier ones.
        list.setShowCount(1);
        assertEquals(1, list.getChildCount());

        list.setShowCount(0);
        // A count of 0 brings back all three rows as the adapter's own TextViews, no longer
        // wrapped.
        assertEquals(3, list.getChildCount());
        assertEquals("item 2", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
