/*
 * Rewrites a view's width and height measure specs to exact sizes taken as proportions of the
 * screen, of the parent's content area, or of the other dimension, as set by styled attributes.
 * measure picks the base sizes, then computes each dimension through computeSize; a dimension
 * whose type is -1 keeps its incoming spec. When the width is an aspect of the height, the height
 * is worked out first.
 */
package talvovio.view.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.talvovio.R;

public final class ProportionHelper {

    private float widthProportion;
    private float heightProportion;

    private int widthProportionType;
    private int heightProportionType;

    /**
     * Chooses which screen side counts as width: forced portrait, forced landscape, or the display
     * metrics as they are.
     */
    private int screenOrientation;

    public ProportionHelper(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Proportion);

        // Unset proportions default to 0 and unset types to -1, which leaves that dimension's spec
        // untouched.
        widthProportion = a.getFloat(R.styleable.Proportion_widthProportion, 0.f);
        heightProportion = a.getFloat(R.styleable.Proportion_heightProportion, 0.f);

        widthProportionType = a.getInt(R.styleable.Proportion_widthProportionType, -1);
        heightProportionType = a.getInt(R.styleable.Proportion_heightProportionType, -1);

        screenOrientation = a.getInt(R.styleable.Proportion_screenOrientation,
                ORIENTATION_CURRENT
        );

        a.recycle();
    }

    public int[] measure(View view, int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth, screenHeight;

        DisplayMetrics dMetrics = view.getResources().getDisplayMetrics();
        switch (screenOrientation) {
            // Portrait takes the shorter side as width whatever the current rotation; landscape
            // takes the longer.
            case ORIENTATION_PORTRAIT:
                screenWidth = Math.min(dMetrics.widthPixels, dMetrics.heightPixels);
                screenHeight = Math.max(dMetrics.widthPixels, dMetrics.heightPixels);
                break;
            case ORIENTATION_LANDSCAPE:
                screenWidth = Math.max(dMetrics.widthPixels, dMetrics.heightPixels);
                screenHeight = Math.min(dMetrics.widthPixels, dMetrics.heightPixels);
                break;
            default:
                screenWidth = dMetrics.widthPixels;
                screenHeight = dMetrics.heightPixels;
                break;
        }

        // A parent-width type on either dimension replaces the screen width, for both, with the
        // parent's measured width less its horizontal padding, or 0 before the parent is measured.
        if (TYPE_PARENT_WIDTH == widthProportionType || TYPE_PARENT_WIDTH == heightProportionType) {
            View parent = (View) view.getParent();
            screenWidth = parent.getMeasuredWidth() > 0
                    ? parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : 0;
        }

        if (TYPE_PARENT_HEIGHT == widthProportionType || TYPE_PARENT_HEIGHT == heightProportionType) {
            View parent = (View) view.getParent();
            screenHeight = parent.getMeasuredHeight() > 0
                    ? parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom() : 0;
        }

        // These incoming spec sizes are the bases for aspect types.
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // An aspect width depends on the height, so the height is computed first
        if (TYPE_ASPECT == widthProportionType) {
            // Example: a height type of screen height at 0.5 on a 1920 screen gives 960, then an
            // aspect width of 0.75 gives 720.
            if (-1 != heightProportionType) {
                parentHeight = computeSize(
                        heightProportionType, screenWidth, screenHeight, parentWidth, heightProportion
                );
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.EXACTLY);
            }

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(computeSize(
                    widthProportionType, screenWidth, screenHeight, parentHeight, widthProportion
            ), View.MeasureSpec.EXACTLY);
        } else {
            if (-1 != widthProportionType) {
                parentWidth = computeSize(
                        widthProportionType, screenWidth, screenHeight, parentHeight, widthProportion
                );
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);
            }

            // An aspect height uses the width just computed: a parent content width of 960 at 0.5
            // gives 480, and an aspect height of 0.75 then gives 360.
            if (-1 != heightProportionType) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(computeSize(
                        heightProportionType, screenWidth, screenHeight, parentWidth, heightProportion
                ), View.MeasureSpec.EXACTLY);
            }
        }

        return new int[] { widthMeasureSpec, heightMeasureSpec };
    }

    public void setWidthProportion(float proportion) {
        this.widthProportion = proportion;
    }

    /**
     * Only stored; it is read at the next measure pass.
     */
    public void setWidthProportionType(int widthProportionType) {
        this.widthProportionType = widthProportionType;
    }

    /**
     * Picks the base by type, with aspect and any unknown type using parentSize, then truncates
     * base times proportion toward zero, e.g. 1080 × 0.33 = 356.4 becomes 356.
     */
    private int computeSize(int type, int screenWidth, int screenHeight, int parentSize, float proportion) {
        float computed;

        switch (type) {
            case TYPE_HEIGHT:
            case TYPE_PARENT_HEIGHT:
                computed = screenHeight;
                break;
            case TYPE_WIDTH:
            case TYPE_PARENT_WIDTH:
                computed = screenWidth;
                break;
            default:
                computed = parentSize;
                break;
        }

        return (int) (computed * proportion);
    }

    /**
     * Codes compared with the type attribute values; -1 means no type.
     */
    private final static int TYPE_WIDTH = 0;
    private final static int TYPE_HEIGHT = 1;
    private final static int TYPE_PARENT_WIDTH = 2;
    private final static int TYPE_PARENT_HEIGHT = 3;
    private final static int TYPE_ASPECT = 4;

    /**
     * Orientation codes; ORIENTATION_CURRENT is also the default when the attribute is absent.
     */
    private final static int ORIENTATION_PORTRAIT = 0;
    private final static int ORIENTATION_LANDSCAPE = 1;
    private final static int ORIENTATION_CURRENT = 2;
}
