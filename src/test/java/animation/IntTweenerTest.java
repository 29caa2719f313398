/*
 * Tests IntTweener from 0 to 100 over times 1000 to 2000 with a squaring curve. Before the window
 * it gives the start value, and after the window it gives the end value.
 */
package animation;

import static org.junit.Assert.assertEquals;

import animated.AnimatedValue;

import org.junit.Test;

public class IntTweenerTest {
    private final AnimatedValue v = new AnimatedValue();

    @Test
    public void valueFollowsTheInterpolatorInsideTheWindowAndClampsOutside() {
        Tweener t = new IntTweener(0, 100, 1000, 2000, x -> x * x);
        t.apply(v, 500);
        assertEquals(0, v.value);
        t.apply(v, 1500);
        // At 1500 the progress is 0.5, squared gives 0.25, so 25.
        assertEquals(25, v.value);
        t.apply(v, 2500);
        assertEquals(100, v.value);
    }

    @Test
    public void aZeroLengthTweenGivesTheEndValue() {
        new IntTweener(10, 40, 1000, 1000, x -> x).apply(v, 1000);
        assertEquals(40, v.value);
    }
}
