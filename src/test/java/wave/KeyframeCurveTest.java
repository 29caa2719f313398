/*
 * Tests KeyframeCurve: building a fitted curve from added points, dropping repeated times, and
 * formatting its points as text.
 */
package wave;

import static org.junit.Assert.assertEquals;

import androidx.constraintlayout.core.motion.utils.CurveFit;

import org.junit.Test;

public class KeyframeCurveTest {
    /**
     * Adds nothing, so the tests exercise KeyframeCurve's own behaviour.
     */
    static class Curve extends KeyframeCurve {
    }

    @Test
    public void tenPointsBuildALinearCurveOverTheirDistinctTimes() {
        Curve c = new Curve();
        for (int i = 9; i >= 0; i--) {
            // Points arrive in descending time, from 90 down to 0, each with value time/5.
            c.addPoint(i * 10, i * 2f, 1f, 0, 0.5f);
        }
        c.build(CurveFit.LINEAR);
        assertEquals(10, c.curve.getTimePoints().length);
        // Position 0.45 falls between t=40 (value 8) and t=50 (value 10), and the linear fit gives
        // 9. So times are read as hundredths and sorted before fitting.
        assertEquals(9.0, c.curve.getPos(0.45, 0), 1e-6);
        assertEquals(1.0, c.curve.getPos(0.45, 1), 1e-6);
    }

    @Test
    public void repeatedTimesCountOnce() {
        Curve c = new Curve();
        c.addPoint(0, 0f, 0f, 0, 0f);
        c.addPoint(50, 1f, 0f, 0, 0f);
        c.addPoint(50, 1f, 0f, 0, 0f);
        c.build(CurveFit.LINEAR);
        // The two points at t=50 give a single time point.
        assertEquals(2, c.curve.getTimePoints().length);
    }

    @Test
    public void toStringListsTheNameAndEachPoint() {
        Curve c = new Curve();
        c.setName("alpha");
        c.addPoint(20, 1f, 2f, 0, 3f);
        c.addPoint(70, 4f, 5f, 0, 6f);
        // The fourth argument is not printed, and whole floats print without ".0".
        assertEquals("alpha[20 , 1 , 2 , 3] [70 , 4 , 5 , 6] ", c.toString());
    }
}
