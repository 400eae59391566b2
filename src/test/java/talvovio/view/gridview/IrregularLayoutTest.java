/*
 * Checks how IrregularLayout measures and places its children. The tests cover weighted widths
 * sharing the free space, full-width children stacked from the left padding, and re-layout after a
 * child's size changes. They also cover children given plain or no params, heights capped by the
 * space left, and a styled divider size. Each test calls measure and layout directly, with no
 * window. setUp stores the application as AppUtils.appContext before any layout is built.
 */
package talvovio.view.gridview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.talvovio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.drawable.AppUtils;
import talvovio.view.ViewBindingAdapters;
import talvovio.view.gridview.IrregularLayout.IrregularLayoutParams;

@RunWith(RobolectricTestRunner.class)
// LiteApplication joins the build with the screens; a plain Application hosts the view until then.
@Config(application = android.app.Application.class)
public class IrregularLayoutTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The adaptive sizes read the screen through it.
        AppUtils.appContext = context;
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Adds a child with IrregularLayoutParams of the given size and returns it, so the test can
     * change its params or read its position.
     */
    private View child(IrregularLayout layout, int width, int height) {
        View view = new View(context);
        layout.addView(view, new IrregularLayoutParams(width, height));
        return view;
    }

    @Test
    public void aRowWithoutAnEndIsClosedAndItsWeightsShareTheFreeWidth() {
        IrregularLayout layout = new IrregularLayout(context);
        View fixed = child(layout, 100, 40);
        ((IrregularLayoutParams) fixed.getLayoutParams()).centerVertical = true;
        // Width 0 with weight 1: the child's width comes from its share of the free width.
        View first = child(layout, 0, 30);
        ((IrregularLayoutParams) first.getLayoutParams()).weight = 1f;
        View second = child(layout, 0, 30);
        ((IrregularLayoutParams) second.getLayoutParams()).weight = 1f;

        layout.measure(exactly(400), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        layout.layout(0, 0, 400, layout.getMeasuredHeight());

        // The row is as tall as its tallest child, the 40-pixel fixed one, and the two 30-pixel
        // children don't raise it.
        assertEquals(40, layout.getMeasuredHeight());
        // 400 minus the fixed 100 leaves 300, which is split 1 : 1, so each weighted child gets
        // 150.
        assertEquals(150, first.getWidth());
        assertEquals(150, second.getWidth());
        // The second weighted child starts after the fixed 100 and the first 150: 100 + 150 = 250.
        assertEquals(250, second.getLeft());
    }

    @Test
    public void fullWidthChildrenStartAtTheLeftPadding() {
        IrregularLayout layout = new IrregularLayout(context);
        layout.setPadding(10, 0, 10, 0);
        View top = child(layout, ViewGroup.LayoutParams.MATCH_PARENT, 30);
        View bottom = child(layout, ViewGroup.LayoutParams.MATCH_PARENT, 30);

        layout.measure(exactly(200), exactly(60));
        layout.layout(0, 0, 200, 60);

        // Both MATCH_PARENT children start at the 10-pixel left padding rather than at 0.
        assertEquals(10, top.getLeft());
        assertEquals(10, bottom.getLeft());
        // The second full-width child goes on its own row, below the first child's 30 pixels.
        assertEquals(30, bottom.getTop());
    }

    @Test
    public void childrenFollowASizeChangeWhileTheBoundsStay() {
        IrregularLayout layout = new IrregularLayout(context);
        View first = child(layout, 50, 30);
        View second = child(layout, 50, 30);
        layout.measure(exactly(200), exactly(30));
        layout.layout(0, 0, 200, 30);

        first.getLayoutParams().width = 80;
        first.requestLayout();
        // The same 200 by 30 bounds are passed again, so it is the requested layout that makes the
        // children move.
        layout.measure(exactly(200), exactly(30));
        layout.layout(0, 0, 200, 30);

        assertEquals(80, first.getWidth());
        // The second child now starts where the wider first child ends, at 80 instead of 50.
        assertEquals(80, second.getLeft());
    }

    @Test
    public void childrenAddedWithPlainOrNoParamsAreMeasured() {
        IrregularLayout layout = new IrregularLayout(context);
        View wide = new View(context);
        // A plain ViewGroup.LayoutParams, which the layout has to accept as its own kind.
        layout.addView(wide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
        View plain = new View(context);
        layout.addView(plain);

        layout.measure(exactly(200), exactly(100));
        layout.layout(0, 0, 200, 100);

        // The plain MATCH_PARENT params are honoured, so the child spans the full 200.
        assertEquals(200, wide.getWidth());
        // The child added without params is placed below the full-width row, at that row's
        // 30-pixel height.
        assertEquals(30, plain.getTop());
    }

    @Test
    public void aChildIsHeldToTheHeightLeft() {
        IrregularLayout layout = new IrregularLayout(context);
        child(layout, ViewGroup.LayoutParams.MATCH_PARENT, 60);
        View tall = child(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tall.setMinimumHeight(150);

        layout.measure(exactly(200), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));

        // The 100 pixels allowed, less the 60 already used, override the minimum of 150 and leave
        // 40.
        assertEquals(40, tall.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aStyledDividerIsScaledOnce() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.verticalDividerSize, "8dp")
                .build();
        // The density is read once per run; this test's screen is the one that counts here.
        float density = ViewBindingAdapters.density;
        // The old value is kept so the finally block can restore it for other tests.
        ViewBindingAdapters.density = context.getResources().getDisplayMetrics().density;
        try {
            IrregularLayout layout = new IrregularLayout(context, attrs);
            child(layout, 50, 30);
            View second = child(layout, 50, 30);

            layout.measure(exactly(300), exactly(30));
            layout.layout(0, 0, 300, 30);

            // The gap after the first 50-pixel child must equal one designToPx(8), and the styled
            // 8dp must not be scaled again on top of that.
            assertEquals(50 + ViewBindingAdapters.designToPx(8), second.getLeft());
        } finally {
            ViewBindingAdapters.density = density;
        }
    }
}
