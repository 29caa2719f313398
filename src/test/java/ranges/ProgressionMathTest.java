/*
 * Checks ProgressionMath's last reachable element for up and down steps, an empty range and a long
 * range up to Long.MAX_VALUE, and that a zero step throws.
 */
package ranges;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProgressionMathTest {
    @Test
    public void lastElementIsTheLastValueTheStepReaches() {
        // 0, 3, 6, 9 stop before 10, giving 9; 10, 7, 4, 1 give 1; from -10 by 3 the next value
        // after -7 is past -5; 5 to 2 by +4 is empty and returns 2.
        assertEquals(9, ProgressionMath.lastElement(0, 10, 3));
        assertEquals(1, ProgressionMath.lastElement(10, 0, -3));
        assertEquals(-7, ProgressionMath.lastElement(-10, -5, 3));
        assertEquals(2, ProgressionMath.lastElement(5, 2, 4));
        assertEquals(Long.MAX_VALUE - 1, ProgressionMath.lastElementLong(0, Long.MAX_VALUE, 2));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aZeroStepIsRefused() {
        ProgressionMath.lastElementLong(0, 10, 0);
    }
}
