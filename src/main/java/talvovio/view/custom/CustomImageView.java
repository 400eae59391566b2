/*
 * An AppCompatImageView that measures through the proportion helper, which rewrites the incoming
 * specs before the normal image measure runs.
 */
package talvovio.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import talvovio.view.helper.ProportionHelper;

public class CustomImageView extends AppCompatImageView {

    private ProportionHelper proportionHelper;

    public CustomImageView(Context context) {
        this(context, null, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        proportionHelper = new ProportionHelper(getContext(), attrs);
    }

    /**
     * Exposes the helper so callers can change the width proportion or its type; the change is
     * read at the next measure pass.
     */
    public ProportionHelper getProportionHelper() {
        return proportionHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = proportionHelper.measure(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
