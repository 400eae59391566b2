package talvovio.view.animation;

import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Plays drawables in order on the main looper, showing each one for its paired duration in
 * milliseconds before the next one is shown.
 */
public class DrawableSequence {

    private ArrayList<Pair<Drawable, Integer>> frames;
    private boolean looping;

    private boolean running;
    /**
     * The handler of the latest play(); an older one sees it replaced and plays no more frames.
     */
    private Handler handler;

    public DrawableSequence(boolean loop) {
        this.looping = loop;
        this.frames = new ArrayList<>();
    }

    public void addFrame(Drawable frame, int duration) {
        this.frames.add(Pair.create(frame, duration));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Message 0 is only queued here, so when called on the main thread onAnimationStart runs
     * before the first frame is shown.
     */
    public void play(final AnimatorListenerAdapter listener, @NonNull final FrameListener frameListener) {
        running = true;

        // Each message index is a frame; the next one is scheduled after the current frame's duration.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (running && handler == this) {
                    if (msg.what < frames.size()) {

                        frameListener.onFrame(frames.get(msg.what).first);

                        sendEmptyMessageDelayed(
                                msg.what + 1, frames.get(msg.what).second
                        );
                    } else {
                        if (looping && !frames.isEmpty()) {
                            // Restarting inline shows frame 0 right after the last frame's
                            // duration, with no extra delay.
                            msg.what = 0;
                            handleMessage(msg);
                        } else {
                            running = false;

                            if (null != listener) {
                                listener.onAnimationEnd(null);
                            }
                        }
                    }
                } else {
                    // After stop() or a later play(), the next pending tick reports the end once and
                    // schedules nothing more, so the end comes up to one frame duration late.
                    if (null != listener) {
                        listener.onAnimationEnd(null);
                    }
                }
            }
        };
        handler.sendEmptyMessage(0);

        if (null != listener) {
            listener.onAnimationStart(null);
        }
    }

    /**
     * Takes effect at the next tick; the current frame stays shown.
     */
    public void stop() {
        running = false;
    }

    public interface FrameListener {

        void onFrame(Drawable frame);
    }
}
