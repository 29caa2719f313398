/*
 * Builds a star burst in a fluent style. Setters add particle initializers or store fade and count
 * settings, and oneShot or start then emits. An emit builds all particles up front, each passed
 * through every initializer in the order they were added. It then adds one full-size overlay view
 * to the parent and drives it with a 0..1 ValueAnimator whose play time is the clock. Each frame,
 * star k is drawn at its own age, which is play time minus k times the emit interval, and the
 * overlay removes itself when the animator ends.
 */
package effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import u2.Particle;
import v2.ParticleInitializer;
import v2.RotationInitializer;
import v2.RotationSpeedInitializer;
import v2.ScaleInitializer;
import v2.SpeedModuleAndRangeInitializer;

/**
 * Star bursts over a parent layout. Each star is a particle (u2.Particle) set up by the v2 initializers in
 * the order they were set; it then flies from the emitter's centre at its speed, turns at its
 * rotation speed and fades out over the last fadeOut ms of its life. The finish screen uses the
 * Leonids-style names, the rating screen the short ones.
 */
public class StarBurstAnimator {
    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    /**
     * Applied to each star in insertion order, so calling a setter again adds another initializer
     * rather than replacing the first.
     */
    private final List<ParticleInitializer> initializers = new ArrayList<>();
    private final Random random = new Random();
    private long fadeOut;
    private Interpolator fadeInterpolator;
    /**
     * A minStars of -1 means no star count was set, so start() uses only its rate-based count.
     */
    private int minStars = -1, maxStars;

    public StarBurstAnimator(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /** Speed in px per ms, in any direction. */
    public StarBurstAnimator setSpeedRange(float min, float max) {
        // The full 0..360 degree range sends stars in every direction.
        initializers.add(new SpeedModuleAndRangeInitializer(min, max, 0, 360));
        return this;
    }

    public StarBurstAnimator setScaleRange(float min, float max) {
        initializers.add(new ScaleInitializer(min, max));
        return this;
    }

    /** Degrees per second. */
    public StarBurstAnimator setRotationSpeedRange(float min, float max) {
        initializers.add(new RotationSpeedInitializer(min, max));
        return this;
    }

    public StarBurstAnimator setInitialRotationRange(int min, int max) {
        initializers.add(new RotationInitializer(min, max));
        return this;
    }

    public StarBurstAnimator setFadeOut(long ms, Interpolator interpolator) {
        fadeOut = ms;
        fadeInterpolator = interpolator;
        return this;
    }

    public StarBurstAnimator setScale(float min, float max) {
        return setScaleRange(min, max);
    }

    public StarBurstAnimator setSpeed(float min, float max) {
        return setSpeedRange(min, max);
    }

    public StarBurstAnimator setRotation(float min, float max) {
        return setInitialRotationRange((int) min, (int) max);
    }

    public StarBurstAnimator setDuration(long fadeOutMs, Interpolator interpolator) {
        return setFadeOut(fadeOutMs, interpolator);
    }

    /** How many stars start() emits: a random number in [min, max). */
    public StarBurstAnimator setStarCount(int min, int max) {
        minStars = min;
        maxStars = max;
        return this;
    }

    /** All stars at once. */
    public void oneShot(View emitter, int count) {
        emit(emitter, Math.min(count, maxParticles), 0);
    }

    /** perSecond stars a second for at most emitMs. */
    public void start(View emitter, int perSecond, long emitMs) {
        // Example: 20 per second for 1500 ms gives 30 stars, capped at maxParticles.
        int count = (int) Math.min(maxParticles, perSecond * emitMs / 1000);
        // With a count range of 5..10 this picks 5..9 and keeps the smaller of that and the rate
        // count. If max is not above min, nextInt(1) yields 0, so min is used.
        if (minStars >= 0) count = Math.min(count, minStars + random.nextInt(Math.max(1, maxStars - minStars)));
        // Stars start this many ms apart: 20 per second gives 50 ms. oneShot passes 0, so all its
        // stars start together.
        emit(emitter, count, 1000f / perSecond);
    }

    private void emit(View emitter, int count, float interval) {
        final Particle[] stars = new Particle[count];
        for (int k = 0; k < count; k++) {
            stars[k] = new Particle();
            for (ParticleInitializer initializer : initializers) initializer.initParticle(stars[k], random);
        }
        int[] p = new int[2], e = new int[2];
        parent.getLocationInWindow(p);
        emitter.getLocationInWindow(e);
        // The emitter's centre in the parent's coordinates. Example: parent at window x 10,
        // emitter at x 110 with width 40 gives x0 = 100 + 20 = 120.
        final float x0 = e[0] - p[0] + emitter.getWidth() / 2f, y0 = e[1] - p[1] + emitter.getHeight() / 2f;
        // The bounds are centred on the origin, so the later translate, rotate and scale act about
        // the star's centre.
        drawable.setBounds(-drawable.getIntrinsicWidth() / 2, -drawable.getIntrinsicHeight() / 2,
                drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        // Lasts until the last star dies. Example: 30 stars 50 ms apart with a 1000 ms life gives
        // 1500 + 1000 = 2500 ms.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration((long) (count * interval) + timeToLive);
        final View field = new View(parent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (int k = 0; k < stars.length; k++) {
                    // Star k starts k times interval ms after the animation begins; t is its age
                    // in ms.
                    float t = animator.getCurrentPlayTime() - k * interval;
                    // Stars not yet started or past their lifetime are not drawn.
                    if (t < 0 || t > timeToLive) continue;
                    Particle s = stars[k];
                    // Fade progress over the last fadeOut ms. Example: with a 1000 ms life and a
                    // 300 ms fade, t = 850 gives (850 - 1000 + 300) / 300 = 0.5 before
                    // interpolation.
                    float fade = fadeOut > 0 && t > timeToLive - fadeOut
                            ? fadeInterpolator.getInterpolation((t - timeToLive + fadeOut) / fadeOut) : 0f;
                    canvas.save();
                    // Position is start + speed × t + acceleration × t², with t in ms.
                    canvas.translate(x0 + s.mSpeedX * t + s.mAccelerationX * t * t, y0 + s.mSpeedY * t + s.mAccelerationY * t * t);
                    // The rotation speed is in degrees per second and t is in ms, hence the
                    // division by 1000.
                    canvas.rotate(s.mInitialRotation + s.mRotationSpeed * t / 1000f);
                    canvas.scale(s.mScale, s.mScale);
                    // The one drawable is shared by all stars, so its alpha is set again before
                    // each draw.
                    drawable.setAlpha((int) (255 * (1f - fade)));
                    drawable.draw(canvas);
                    canvas.restore();
                }
            }
        };
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every animator frame redraws the overlay at the new play time.
        animator.addUpdateListener(a -> field.invalidate());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is taken off the parent once the last star's lifetime has run.
                parent.removeView(field);
            }
        });
        animator.start();
    }
}
