/*
 * Drives an integer toward a target over a time window: apply writes from before startTime, writes
 * to at or after endTime, and in between maps the elapsed fraction through the interpolator onto
 * the from-to span, storing the result in the AnimatedValue's value field.
 */
package animation;

import android.view.animation.Interpolator;

import animated.AnimatedValue;

public class IntTweener implements Tweener {
    private final int from;
    private final int to;
    private final float delta;
    private final long startTime;
    private final long endTime;
    private final float duration;
    private final Interpolator interpolator;

    public IntTweener(int from, int to, long startTime, long finishTimeStamp, Interpolator interpolator) {
        this.from = from;
        this.to = to;
        this.startTime = startTime;
        this.endTime = finishTimeStamp;
        this.duration = finishTimeStamp - startTime;
        this.delta = to - from;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(AnimatedValue v, long ts) {
        // The end check comes before the division, so the division runs only when duration is
        // positive; a zero or negative window jumps straight from from to to.
        if (ts < startTime) v.value = from;
        else if (ts >= endTime) v.value = to;
        else {
            // Example: from 0, to 100, start 1000, end 2000, ts 1500 gives step 0.5, and a linear
            // interpolator yields 50.
            float step = (ts - startTime) * 1.0f / duration;
            float interpolation = interpolator.getInterpolation(step);
            // The cast truncates toward zero, so 49.9 becomes 49.
            v.value = (int) (from + delta * interpolation);
        }
    }
}
