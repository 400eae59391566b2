package talvovio.view.animation;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener with empty methods, so a user overrides only the events it needs.
 */
public abstract class AnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
