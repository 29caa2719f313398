package board;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Holds two axis scrollers. They are driven either by one shared clock in scroll mode, or each
 * through its own fling phases.
 */
public class FlingScroller {
	
    /**
     * One axis of motion. A fling runs in phases: spline deceleration (SCROLL_MODE), then
     * constant-deceleration overscroll (CLAMP_MODE), then a cubic return to the edge (CUBIC_MODE).
     */
    static class AxisScroller {
        /**
         * ln(0.78)/ln(0.9) is about 2.358. It is the exponent that turns velocity into fling
         * distance and duration.
         */
        private static float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));

        private static final float[] splinePositions;
        private static final float[] splineVelocities;
        private static float physicalCoeff;

        private static final float P1 = 0.175f;

        private static final float P2 = 0.35000002f;

        static {
            // Generate interpolation spline and the reverse spline for Scroller.
            float x_min = 0.0f;
            float y_min = 0.0f;
            // Both tables hold 101 samples at fractions 0, 0.01, ... 1, so a lookup can
            // interpolate between index i and i+1. Entry 100 is set to 1 after the loop.
            splinePositions = new float[101];
            splineVelocities = new float[101];
            // x_min and y_min are not reset for each sample. Alpha only grows, so each root lies
            // above the previous one and the old lower bound stays valid.
            for (int i = 0; i < 100; i++) {
                float alpha = (float) i / 100;

                float x_max = 1.0f;
                float x, tx, coef;
                // Bisects for the x where the P1/P2 curve equals alpha, to within 1e-5. The 0.5/1
                // curve at that x is the distance fraction reached at time fraction alpha.
                while (true) {
                    x = x_min + (x_max - x_min) / 2.0f;
                    coef = 3.0f * x * (1.0f - x);
                    tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                    if (Math.abs(tx - alpha) < 1E-5) break;
                    if (tx > alpha) x_max = x;
                    else x_min = x;
                }
                splinePositions[i] = coef * ((1.0f - x) * 0.5f + x) + x * x * x;

                float y_max = 1.0f;
                float y, dy;
                // Reverse table: bisect the 0.5/1 curve for alpha, and the P1/P2 curve then gives
                // the time fraction at which distance fraction alpha is reached.
                while (true) {
                    y = y_min + (y_max - y_min) / 2.0f;
                    coef = 3.0f * y * (1.0f - y);
                    dy = coef * ((1.0f - y) * 0.5f + y) + y * y * y;
                    if (Math.abs(dy - alpha) < 1E-5) break;
                    if (dy > alpha) y_max = y;
                    else y_min = y;
                }
                splineVelocities[i] = coef * ((1.0f - y) * P1 + y * P2) + y * y * y;
            }
            splineVelocities[100] = splinePositions[100] = 1.0f;
        }

        private int phase;

        /**
         * Starts finished, using the platform scroll friction.
         */
        AxisScroller() {
            friction = ViewConfiguration.getScrollFriction();
            finished = true;
            phase = Phase.SCROLL_MODE;
        }

        private float acceleration;

        /**
         * Shortens duration to the time the spline needs to cover only the distance to the bound.
         * Example: an old distance of 1000 and a new one of 250 give ratio 0.25 and index 25, and
         * duration is scaled by the reverse-table value near 0.25. A ratio of 1 or more leaves
         * duration unchanged.
         */
        private void adjustDuration(int start, int oldFinal, int newFinal) {
            final int oldDistance = oldFinal - start;
            final int newDistance = newFinal - start;
            final float distanceRatio = Math.abs((float)newDistance / oldDistance);

            final int index = (int) (NB_SAMPLES * distanceRatio);
            if (index < NB_SAMPLES) {
                final float distanceCoef = (float) index / NB_SAMPLES;
                final float velocityCoef = splineVelocities[index+1] - splineVelocities[index];
                final float fraction = splineVelocities[index]
                        + (distanceRatio - distanceCoef) / ((float) (index + 1) / NB_SAMPLES - distanceCoef) * velocityCoef;

                duration *= fraction;
            }
        }

        private int duration;

        private float currVelocity;

        private int distance;

        private int finalPosition;

        private long startTime;

        private int startPosition;

        private final static int NB_SAMPLES = 100;

        private float friction;

        private boolean finished;
        private int startVelocity;
        private int flingDistance;
        /**
         * Treats an outward overscroll as a throw against constant deceleration. Time is worked
         * out as if the motion began at the edge, so startTime moves into the past and
         * startPosition becomes the edge.
         */
        private void setupBallistic(int start, int minimum, int velocity) {
            // How much distance to travel without friction
            final float projectedDistance = velocity * velocity / 2.0f / Math.abs(acceleration);
            final float displDistance = Math.abs(minimum - start);
            final float totalTime = (float) Math.sqrt((projectedDistance + displDistance) * 2.0 / Math.abs(acceleration));
            startVelocity = (int) (-acceleration * totalTime);
            startTime = startTime - (int) ((totalTime - -velocity / acceleration) * 1000.0f);
            startPosition = minimum;
        }

        private int splineDuration;

        /**
         * Caps the stopping distance v²/(2|a|) at distance by raising the deceleration. Example: v
         * = 2000 and a = -2000 give 1000 px; with distance 500, a becomes -4000 and duration
         * becomes 1000·2000/4000 = 500 ms.
         */
        private void clampDistance() {
            float velSign = Math.signum(startVelocity);

            float expectedDistance = startVelocity * startVelocity / (2f * Math.abs(acceleration));

            if (expectedDistance > distance) {
                acceleration = -velSign * startVelocity * startVelocity / (2f * distance);

                expectedDistance = distance;
            }

            distance = (int)expectedDistance;
            phase = Phase.CLAMP_MODE;

            finalPosition = startPosition + (int) (startVelocity <= 0 ? -distance : distance);

            duration = -(int) (1000f * startVelocity / acceleration);
        }

        /**
         * Moves to the next phase. It returns false when there is none and
         * true after switching. A spline cut short at a bound hands its current velocity to the
         * overscroll phase. Overscroll is followed by a cubic return from finalPosition to
         * startPosition, and the cubic is the last phase.
         */
        boolean continueWhenFinished() {
            switch (phase) {
                case Phase.SCROLL_MODE:
                    if (duration >= splineDuration) return false;
                    startPosition = finalPosition;
                    startVelocity = (int) currVelocity;
                    acceleration = signedDeceleration(startVelocity);
                    startTime += duration;
                    clampDistance();
                    break;
                case Phase.CLAMP_MODE:
                    startTime = startTime + duration;
                    startCubic(finalPosition, startPosition, 0);
                    break;
                case Phase.CUBIC_MODE:
                    return false;
            }
            updateScroll();
            return true;
        }

        /**
         * Jumps to the final position and marks the animation as finished.
         */
        void finish() {
            currPosition = finalPosition;
            finished = true;
        }

        /**
         * Natural log of 0.35·|v| / (friction·physicalCoeff). Distance and duration both use it,
         * so they stay consistent. initPhysics must have run first.
         */
        private double computeDecelLog(int velocity) {
            return Math.log(Math.abs(velocity) * 0.35f / (friction * physicalCoeff));
        }

        private double getSplineFlingDistance(int velocity) {
            final double decelMinusOne = decelerationRate - 1.0;
            return friction * physicalCoeff
                    * Math.exp(decelerationRate / decelMinusOne * computeDecelLog(velocity));
        }

        /**
         * Duration in milliseconds.
         */
        private int getSplineFlingDuration(int velocity) {
            final double decelMinusOne = decelerationRate - 1.0;
            return (int) (1000.0 * Math.exp(computeDecelLog(velocity) / decelMinusOne));
        }

        /**
         * Meant for a start outside [min, max]. Moving further out gives a ballistic overscroll.
         * Moving back in gives a fling into bounds if the spline would cover the overshoot, and
         * otherwise a cubic return to the edge.
         */
        private void startAfterEdge(int start, int min, int max, int velocity) {
            if (start > min && start < max) {
                Log.e("OverScroller", "startAfterEdge called from a valid position");
                finished = true;
                return;
            }
            final boolean negativeVelocity = start > max;

            final int edge = negativeVelocity ? max : min;
            final int overDistance = start - edge;

            boolean keepIncreasing = overDistance * velocity >= 0;
            if (keepIncreasing) {
                // Will result in a bigger overscroll anyway
                startBallistic(start, negativeVelocity ? max : min, velocity);
            } else {
                final double splineDistance = getSplineFlingDistance(velocity);
                if (splineDistance > Math.abs(overDistance)) {
                    // distance still holds the maxOver stored by startFling.
                    startFling(start, velocity, negativeVelocity ? min : start,
                            negativeVelocity ? start : max, distance);
                } else {
                    startCubic(start, negativeVelocity ? max : min, velocity);
                }
            }
        }

        /**
         * physicalCoeff is static, so every scroller shares the value from the latest context. ppi
         * is density·160; for example, density 2 gives 320.
         */
        static void initPhysics(Context context) {
            final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
            physicalCoeff = ppi
                    * 386.0878f // gravity in inch/s^2
                    * 0.84f; // look and feel tuning
        }

        private void startBallistic(int start, int minimum, int velocity) {
            // With zero velocity, the offset from the edge sets the direction of deceleration.
            acceleration = signedDeceleration(velocity == 0 ? start - minimum : velocity);
            setupBallistic(start, minimum, velocity);
            clampDistance();
        }

        /**
         * The velocity argument is unused; the motion starts and ends at rest. Duration is
         * 1000·√(2|d|/2000) ms, so 500 px takes about 707 ms and a distance of 0 takes 0 ms.
         */
        private void startCubic(int start, int minimum, int velocity) {
			finished = false;
			phase = Phase.CUBIC_MODE;
			startPosition = start;
			finalPosition = minimum;
			final int delta = start - minimum;
			startVelocity = -delta;
			acceleration = signedDeceleration(delta);
			distance = Math.abs(delta);
			duration = (int) (1000.0 * Math.sqrt(-2.0 * delta / acceleration));
		}

        /**
         * A fixed 2000 px/s² opposite to the velocity. Zero counts as non-positive and gets +2000.
         */
        private static float signedDeceleration(int velocity) {
            return velocity > 0 ? -2000.0f : 2000.0f;
        }

        /**
         * maxOver is kept in distance for the later overscroll phases. Zero velocity gives zero
         * duration and a fling that ends at start.
         */
        void startFling(int start, int velocity, int min, int max, int maxOver) {
            distance = maxOver;
            finished = false;

            startVelocity = velocity;
            currVelocity = velocity;
            duration = splineDuration = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            startPosition = start;
            currPosition = start;
            // This comes after the fields above are set, because startAfterEdge reads distance and
            // startTime.
            if (start > max || start < min) {
                startAfterEdge(start, min, max, velocity);
                return;
            }

            phase = Phase.SCROLL_MODE;

            double totalDistance = 0.0;
            if (velocity != 0) {
                duration = splineDuration = getSplineFlingDuration(velocity);
                totalDistance = getSplineFlingDistance(velocity);
            }

            flingDistance = (int) (totalDistance * Math.signum(currVelocity));

            finalPosition = start + (int) (totalDistance * Math.signum(currVelocity));
            Log.v("", start + " flingScroller " + velocity + " " + min + "  " + max + " " + finalPosition);
            // Clamps the end to the bounds and shortens duration, so the spline reaches the bound
            // while still moving. continueWhenFinished then continues into overscroll.
            if (finalPosition < min) {
            	Log.v("", " block 1 ");
                adjustDuration(this.startPosition, finalPosition, min);
                finalPosition = min;
            }
            if (finalPosition > max) {
            	Log.v("", " block 2 ");
                adjustDuration(this.startPosition, finalPosition, max);
                finalPosition = max;
            }
        }

        private int currPosition;

        /**
         * Call this when you want to know the new location. If it returns true,
         * the animation is not yet finished.
         */
        boolean updateScroll() {
            // Returns false once elapsed time exceeds duration, leaving currPosition at its last
            // value.
            final long time = AnimationUtils.currentAnimationTimeMillis() - startTime;
            if (time > duration) {
                return false;
            }
            double distance = 0.0;
            switch (phase) {
                case Phase.SCROLL_MODE: {
                    // Interpolates linearly between table samples. Past the last sample, the full
                    // flingDistance is used.
                    final float t = (float) time / splineDuration;
                    final int index = (int) (NB_SAMPLES * t);
                    float distanceCoef = 1.f;
                    float velocityCoef = 0.f;
                    if (index < NB_SAMPLES) {
                        final float t_inf = (float) index / NB_SAMPLES;
                        final float t_sup = (float) (index + 1) / NB_SAMPLES;
                        final float d_inf = splinePositions[index];
                        final float d_sup = splinePositions[index + 1];
                        velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                        distanceCoef = d_inf + (t - t_inf) * velocityCoef;
                    }
                    distance = distanceCoef * flingDistance;
                    currVelocity = velocityCoef * flingDistance / splineDuration * 1000.0f;
                    break;
                }
                case Phase.CUBIC_MODE: {
                    // The ease 3t² − 2t³ runs from 0 to 1 with zero slope at both ends.
                    final float t = (float) time / duration;
                    final float t2 = t * t;
                    final float sign = Math.signum(startVelocity);
                    distance = sign * this.distance * (3 * t2 - 2 * t * t2);
                    currVelocity = sign * this.distance * 6 * (-t + t2);
                    Log.v("", distance + " CUBIC ");
                    break;
                }
                case Phase.CLAMP_MODE: {
                    final float t = time / 1000.0f;
                    // Uniform acceleration: s = v·t + a·t²/2, with t in seconds.
                    distance = startVelocity * t + (acceleration * t * t) / 2.0f;
                    currVelocity = startVelocity + acceleration * t;
                    Log.v("", distance + " BALLISTIC ");
                    break;
                }
            }
            currPosition = startPosition + (int) Math.round(distance);
            return true;
        }

        /**
         * Moves linearly between start and final; a fraction of 0.5 lands halfway.
         */
        void updateFromFraction(float fraction) {
            currPosition = startPosition + Math.round((finalPosition - startPosition) * fraction);
        }
    }

    private final AxisScroller xScroller;

    private final AxisScroller yScroller;

    private final boolean coupled;

    public FlingScroller(Context context) {
        this(context, null);
    }

    public void abortAnimation() {
        xScroller.finish();
        yScroller.finish();
    }

    /**
     * Returns true while motion may still be running, and false only once both axes are finished.
     */
    public boolean computeScrollOffset() {
        if (isFinished()) {
            return false;
        }

        switch (mode) {
            case ViewMode.SCROLL_MODE: {
                long time = AnimationUtils.currentAnimationTimeMillis();
                // Any scroller can be used for time, since they were started
                // together in scroll mode. We use X here.
                final long elapsedTime = time - xScroller.startTime;

                final int duration = xScroller.duration;
                if (elapsedTime < duration) {
                    float q = (float) elapsedTime / duration;
                    if (interpolator != null)
                        q = interpolator.getInterpolation(q);

                    xScroller.updateFromFraction(q);
                    yScroller.updateFromFraction(q);
                } else {
                    abortAnimation();
                }
                break;
            }
            case ViewMode.FLING_MODE:
                if (!xScroller.finished) {
                    // When a phase ends, continueWhenFinished tries to start the next one. Only when none is
                    // left does the axis snap to its final position.
                    if (!xScroller.updateScroll() && !xScroller.continueWhenFinished()) {
                        xScroller.finish();
                    }
                }

                if (!yScroller.finished) {
                    if (!yScroller.updateScroll() && !yScroller.continueWhenFinished()) {
                        yScroller.finish();
                    }
                }

                break;
        }

        return true;
    }

    /**
     * Start scrolling based on a fling gesture. The distance traveled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this point
     *            unless overX > 0. If overfling is allowed, it will use minX
     *            as a springback boundary.
     * @param maxX Maximum X value. The scroller will not scroll past this point
     *            unless overX > 0. If overfling is allowed, it will use maxX
     *            as a springback boundary.
     * @param minY Minimum Y value. The scroller will not scroll past this point
     *            unless overY > 0. If overfling is allowed, it will use minY
     *            as a springback boundary.
     * @param maxY Maximum Y value. The scroller will not scroll past this point
     *            unless overY > 0. If overfling is allowed, it will use maxY
     *            as a springback boundary.
     * @param overX Overfling range. If > 0, horizontal overfling in either
     *            direction will be possible.
     * @param overY Overfling range. If > 0, vertical overfling in either
     *            direction will be possible.
     */
    public void flingWithOverscroll(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
            int maxY, int overX, int overY) {
        // Continue a scroll or fling in progress
        if (coupled && !isFinished()) {
            final float sx = xScroller.currVelocity;
            final float sy = yScroller.currVelocity;
            // Velocities add only when both axes keep their current direction. A zero velocity
            // matches only another zero.
            if (Math.signum(velocityX) == Math.signum(sx) && Math.signum(velocityY) == Math.signum(sy))
                {
                velocityY = (int) (velocityY + sy);
                velocityX = (int) (velocityX + sx);
            }
        }

        // Each axis starts on its own and may pass through different phases.
        mode = ViewMode.FLING_MODE;
        xScroller.startFling(startX, velocityX, minX, maxX, overX);
        yScroller.startFling(startY, velocityY, minY, maxY, overY);
    }

    private int mode;

    /**
     * Setting this to true stops both axes where they are, without moving them to finalPosition as
     * abortAnimation does.
     */
    public final void setFinished(boolean finished) {
        xScroller.finished = yScroller.finished = finished;
    }

    private Interpolator interpolator;

    /**
     * Values for mode; the default 0 is SCROLL_MODE.
     */
    private static class ViewMode {
        static final int FLING_MODE = 1;

        static final int SCROLL_MODE = 0;
    }

    /**
     * Phase values for AxisScroller.phase.
     */
    private static class Phase {
        static final int SCROLL_MODE = 0;

        static final int CUBIC_MODE = 1;

        static final int CLAMP_MODE = 2;
    }

    /**
     * Creates a FlingScroller with the given interpolator and flywheel enabled.
     *
     * @param context
     */
    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true /* flywheel */);
    }

    /**
     * Creates a FlingScroller.
     *
     * @param context
     * @param interpolator The scroll interpolator. If null, the scroll progresses linearly.
     * @param flywheel If true, successive fling motions in the same direction add up their speeds.
     */
    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        // Both axes start finished, so isFinished is true until a fling begins.
        this.interpolator = interpolator;
        coupled = flywheel;
        xScroller = new AxisScroller();
        yScroller = new AxisScroller();
        AxisScroller.initPhysics(context);
    }

    /**
     * Start scrolling based on a fling gesture. The distance traveled will depend on
     * the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per second
     * @param minX Minimum X value. The scroller will not scroll past this point.
     * @param maxX Maximum X value. The scroller will not scroll past this point.
     * @param minY Minimum Y value. The scroller will not scroll past this point.
     * @param maxY Maximum Y value. The scroller will not scroll past this point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.flingWithOverscroll(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    /**
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return xScroller.currPosition;
    }

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return yScroller.currPosition;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return xScroller.finished && yScroller.finished;
    }
}
