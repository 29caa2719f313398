/*
 * Posts a runnable to run on the view's next animation frame through View.postOnAnimation, which
 * needs API 16.
 */
package app.animation;

import animation.AnimationPosterBase;

import android.annotation.TargetApi;
import android.view.View;

public class AnimationPoster extends AnimationPosterBase {
    public AnimationPoster(View view) {
        super(view);
    }

    @Override
    @TargetApi(16)
    public void postOnAnimation(Runnable runnable) {
        this.view.postOnAnimation(runnable);
    }
}
