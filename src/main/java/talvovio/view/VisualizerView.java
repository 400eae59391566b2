/*
 * Draws an audio waveform byte array across the view's width, centred vertically, and redraws
 * whenever a new array arrives. Touching the view steps through three draw styles: thin bars,
 * wider bars on every other sample, and a connected line. A listener is told once, for the first
 * waveform that is not entirely -128 samples, and the flag is never reset afterwards. Detaching
 * releases the paint, bounds and buffers, and attaching again rebuilds the paint and bounds.
 */
package talvovio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VisualizerView extends View {
    private static final String TAG = VisualizerView.class.getSimpleName();
    private byte[] waveform;
    /**
     * Reused between draws in line mode and replaced only when too small for the current waveform.
     */
    private float[] points;
    private Rect bounds = new Rect();
    private boolean overflowed;
    private byte drawMode = 0;
    private Paint paint = new Paint();
    private OverflowListener callback;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VisualizerView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        waveform = null;
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(255, 255, 255));
    }

    public void updateWaveform(byte[] waveform) {
        this.waveform = waveform;
        if (!overflowed && waveform != null && callback != null) {
            int overflow = 0;
            for (byte sample : waveform) {
                if (sample == -128)
                    overflow++;
            }
            // Fires when at least one sample differs from -128. An empty array counts as all -128
            // (0 == 0), so it never fires.
            if (overflow != this.waveform.length) {
                callback.onOverflow();
                overflowed = true;
            }
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again gets back the paint and bounds that the detach released.
        if (paint == null) {
            paint = new Paint();
            bounds = new Rect();
            initPaint();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (paint != null) {
            paint.reset();
            paint = null;
        }
        bounds = null;
        callback = null;
        points = null;
        waveform = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null)
            return;
        if (bounds == null && paint == null)
            return;
        bounds.set(0, 0, getWidth(), getHeight());


        switch (drawMode) {
            case 0:
                for (int i = 0; i < waveform.length - 1; i++) {
                    // Integer division places the bars, and the loop reads waveform[i + 1], so
                    // sample 0 is never drawn in bar mode.
                    float left = getWidth() * i / (waveform.length - 1);
                    // (byte)(s + 128) maps -128 to 0, -1 to 127 and 0 to -128. With a height of
                    // 200 (half 100) and a value of 127: 127 * 100 / 128 = 99, so bottom is 1 and
                    // top is 199. Values of zero or below leave top <= bottom and draw a 2-pixel
                    // line at the centre.
                    float bottom = bounds.height() / 2 - ((byte) (waveform[i + 1] + 128) * (bounds.height() / 2) / 128);
                    float right = left + 2;
                    float top = bounds.height() / 2 + (bounds.height() / 2 - bottom);
                    if (top <= bottom) {
                        canvas.drawRect(left, bounds.height() / 2 - 1, right, bounds.height() / 2 + 1, paint);
                    } else
                        canvas.drawRect(left, bottom, right, top, paint);
                }
                break;
            case 1:
                // Steps by two samples with 6-pixel bars, so roughly half as many bars as in the
                // first mode.
                for (int i = 0; i < waveform.length - 1; i = i + 2) {
                    float left = bounds.width() * i / (waveform.length - 1);
                    float bottom = bounds.height() / 2 - ((byte) (waveform[i + 1] + 128) * (bounds.height() / 2) / 128);
                    float right = left + 6;
                    float top = bounds.height() / 2 + (bounds.height() / 2 - bottom);
                    if (top <= bottom) {
                        canvas.drawRect(left, bounds.height() / 2 - 1.5f, right, bounds.height() / 2 + 1.5f, paint);
                    } else
                        canvas.drawRect(left, bottom, right, top, paint);
                }
                break;
            case 2:
                // Each adjacent sample pair takes four floats (x0, y0, x1, y1). Here the value is
                // added to the middle, so larger values plot lower, unlike the bar modes.
                if (points == null || points.length < waveform.length * 4) {
                    points = new float[waveform.length * 4];
                }
                for (int i = 0; i < waveform.length - 1; i++) {
                    points[i * 4] = bounds.width() * i / (waveform.length - 1);
                    points[i * 4 + 1] = bounds.height() / 2 + ((byte) (waveform[i] + 128) * (bounds.height() / 2) / 128);
                    points[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
                    points[i * 4 + 3] = bounds.height() / 2 + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2) / 128;
                }
                // Only the segments of this waveform are drawn, not the rest of a longer buffer.
                canvas.drawLines(points, 0, Math.max(0, waveform.length - 1) * 4, paint);

                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch cycles through the three draw modes.
        drawMode++;
        // Wraps after mode 2, so the modes run 0, 1, 2, 0.
        if (drawMode >= 3) drawMode = 0;
        return super.onTouchEvent(event);
    }

    public void setCallback(OverflowListener callback) {
        this.callback = callback;
    }

    public interface OverflowListener {
        void onOverflow();
    }
}
