package v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class InitializersTest {
    private static void in(float v, float min, float max) {
        assertTrue(v + " in [" + min + ", " + max + ")", v >= min && v < max);
    }

    @Test
    public void eachInitializerSetsItsFieldWithinItsRange() {
        Random rand = new Random(7);
        b_2[] inits = {new a_2(2, 5, 0, 90), new d_2(-1, 1), new e_2(0.5f, 2), new f_2(3, 4, 30, 60)};
        for (int n = 0; n < 200; n++) {
            u2.b_2 p = new u2.b_2();
            for (b_2 init : inits) {
                init.a(p, rand);
            }
            in((float) Math.hypot(p.i, p.j), 2, 5.0001f);
            assertTrue(p.i >= -1e-4 && p.j >= -1e-4);
            in(p.f, -1, 1);
            in(p.c, 0.5f, 2);
            in((float) Math.hypot(p.g, p.h), 3, 4.0001f);
            in(p.e, 120, 150);
            double deg = Math.toDegrees(Math.atan2(p.h, p.g));
            assertEquals(p.e - 90, deg, 1e-3);
            new c_2(10, 20).a(p, rand);
            assertTrue(p.e == (int) p.e);
            in(p.e, 10, 20);
        }
    }

    @Test
    public void equalLimitsGiveExactlyThatValue() {
        u2.b_2 p = new u2.b_2();
        new c_2(45, 45).a(p, new Random());
        assertEquals(45f, p.e, 0f);
        new a_2(2, 2, 180, 180).a(p, new Random());
        assertEquals(-2f, p.i, 1e-6);
    }
}
