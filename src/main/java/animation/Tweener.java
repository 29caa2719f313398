/*
 * Contract for writing an animated value's state at a given timestamp.
 */
package animation;

import animated.AnimatedValue;

public interface Tweener {
    void apply(AnimatedValue value, long timestamp);
}
