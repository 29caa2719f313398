package animation;

import android.view.View;

/**
 * Posts work for a view's animation frames.
 */
public abstract class AnimationPosterBase {
    protected final View view;

    public AnimationPosterBase(View view) {
        this.view = view;
    }

    /**
     * Subclasses choose how the runnable reaches the view's next animation frame.
     */
    public abstract void postOnAnimation(Runnable runnable);
}
