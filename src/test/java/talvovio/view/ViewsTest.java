/*
 * Robolectric tests for three parts of talvovio.view. The first is a shape background from
 * ViewBindingAdapters.bindShape that waits for its view to get a size. The second is a
 * VisualizerView that must still draw after being detached and attached again. The third covers
 * DrawableSequence's rules for play, stop and replay. A new Activity and FrameLayout root are
 * built for each test. idle() advances the main looper by a simulated second so that posted work
 * and animations finish before the asserts.
 */
package talvovio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.drawable.AppUtils;
import talvovio.view.animation.DrawableSequence;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);

    /**
     * Robolectric's paused looper runs posted tasks only when its clock is advanced. One second is
     * enough here for the layout passes and the sequences' frames.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aShadowShapeWaitsForItsViewToHaveASize() {
        AppUtils.appContext = RuntimeEnvironment.getApplication();
        View target = new View(activity);
        // Zero by zero, so the first layout gives the shape no size to draw at.
        root.addView(target, new FrameLayout.LayoutParams(0, 0));
        ViewBindingAdapters.bindShape(target, 0, null, null, null, Color.WHITE, 0, null, 4, null,
                0f, null, 0f, 0f, null, 0x40000000, 3f, 0f, 1f);
        activity.setContentView(root);
        idle();

        // Resizing to 100 by 50 and running the looper again is what should produce the bitmap
        // background.
        target.setLayoutParams(new FrameLayout.LayoutParams(100, 50));
        idle();
        assertTrue(target.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aVisualizerAttachedAgainDrawsItsWaveform() {
        VisualizerView visualizer = new VisualizerView(activity);
        root.addView(visualizer, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        // Removing the view and adding it again detaches and reattaches it, and the waveform must
        // still draw afterwards.
        root.removeView(visualizer);
        root.addView(visualizer, new FrameLayout.LayoutParams(100, 50));
        idle();

        // A one-element array, so the anonymous Canvas can count into it.
        int[] rects = {0};
        // Four samples, and the assertion below expects three rectangles, one fewer than the
        // samples.
        visualizer.updateWaveform(new byte[] {0, 64, -64, 127});
        // A bare Canvas subclass that only counts drawRect calls, so no bitmap is needed.
        visualizer.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects[0]++;
            }
        });
        assertEquals(3, rects[0]);
    }

    @Test
    public void aSequenceEndsOnceAndAReplayedOneShowsItsFramesOnce() {
        int[] ends = {0};
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        };
        List<Drawable> shown = new ArrayList<>();

        // A looping sequence with no frames ends.
        new DrawableSequence(true).play(listener, shown::add);
        // After the looper runs, the empty looping sequence has ended once.
        idle();
        assertEquals(1, ends[0]);

        // Stopped and played again, or played twice: only the latest play shows frames, and each
        // play ends once.
        DrawableSequence sequence = new DrawableSequence(false);
        sequence.addFrame(new ColorDrawable(Color.RED), 10);
        sequence.addFrame(new ColorDrawable(Color.BLUE), 10);
        sequence.play(listener, shown::add);
        sequence.stop();
        sequence.play(listener, shown::add);
        idle();
        sequence.play(listener, shown::add);
        sequence.play(listener, shown::add);
        idle();
        // Worked count for frames: the play stopped at once and the play replaced by the next play
        // show nothing. The two plays that run during idle show two frames each, 2 + 2 = 4.
        assertEquals(4, shown.size());
        // Worked count for ends: the empty sequence's 1, plus one for each of the four plays,
        // gives 5.
        assertEquals(5, ends[0]);
    }
}
