/*
 * Drives a SlideItemView row inside a Robolectric activity with synthetic touch events, and counts
 * clicks on its content child. Each helper dispatches one event and then drains the main looper,
 * so any work the row posted finishes before the next event or assertion.
 */
package talvovio.view.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideItemViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A one-element array, so the click lambda can increment it. Each test starts from zero
     * because JUnit creates a new instance for every test.
     */
    private final int[] clicks = {0};

    /** A clickable content view filling the row and an 80 px menu beyond its right edge. */
    private void addChildren(SlideItemView row) {
        View content = new View(activity);
        content.setOnClickListener(v -> clicks[0]++);
        row.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
        row.addView(new View(activity), new LinearLayout.LayoutParams(80, 60));
    }

    private static void touch(View view, long time, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs whatever the row posted to the main looper, such as a click, before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down and up 50 ms apart at (20, 20), a point on the content child rather than the 80 px
     * menu.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        touch(view, now, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, now + 50, MotionEvent.ACTION_UP, 20, 20);
    }

    @Test
    public void aVerticalScrollThatCancelsTheRowClicksNothing() {
        SlideItemView row = new SlideItemView(activity);
        row.setSlidable(true);
        addChildren(row);
        activity.setContentView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        touch(row, now, MotionEvent.ACTION_DOWN, 20, 20);
        // Moves 30 px straight down (y from 20 to 50) with no horizontal motion, then cancels the
        // gesture.
        touch(row, now + 100, MotionEvent.ACTION_MOVE, 20, 50);
        touch(row, now + 200, MotionEvent.ACTION_CANCEL, 20, 50);
        assertEquals(0, clicks[0]);

        // Checks that the same row still accepts a plain tap afterwards, so the cancelled gesture
        // left no state that blocks clicks.
        tap(row);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void aRowGivenItsChildrenAfterAttachingMeasuresAndTakesTaps() {
        SlideItemView row = new SlideItemView(activity);
        row.setSlidable(true);
        activity.setContentView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        shadowOf(Looper.getMainLooper()).idle();

        // Children arrive only after the row is attached and laid out once; the idle lets the new
        // layout pass run before the tap.
        addChildren(row);
        shadowOf(Looper.getMainLooper()).idle();
        tap(row);
        assertEquals(1, clicks[0]);
    }
}
