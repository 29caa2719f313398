/*
 * Runs particles through the initializers and checks each field they set against its limits. A
 * Random seeded with 7 makes the 200 rounds repeatable.
 */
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
        // Acceleration has magnitude 2 to 5 at 0–90°, so both of its parts are non-negative. Speed
        // has magnitude 3 to 4 at 30–60°.
        ParticleInitializer[] inits = {new AccelerationInitializer(2, 5, 0, 90), new RotationSpeedInitializer(-1, 1), new ScaleInitializer(0.5f, 2), new SpeedModuleAndRangeInitializer(3, 4, 30, 60)};
        for (int n = 0; n < 200; n++) {
            u2.Particle p = new u2.Particle();
            for (ParticleInitializer init : inits) {
                init.initParticle(p, rand);
            }
            // The extra 0.0001 above each maximum absorbs float rounding in hypot.
            in((float) Math.hypot(p.mAccelerationX, p.mAccelerationY), 2, 5.0001f);
            // The -1e-4 tolerance allows for cos 90° or sin 0° rounding to a tiny negative value.
            assertTrue(p.mAccelerationX >= -1e-4 && p.mAccelerationY >= -1e-4);
            in(p.mRotationSpeed, -1, 1);
            in(p.mScale, 0.5f, 2);
            in((float) Math.hypot(p.mSpeedX, p.mSpeedY), 3, 4.0001f);
            in(p.mInitialRotation, 120, 150);
            double deg = Math.toDegrees(Math.atan2(p.mSpeedY, p.mSpeedX));
            // The speed initializer also sets the rotation to its angle plus 90. For example, at
            // 45° the speed points at atan2 = 45° and the rotation is 135, which is why rotations
            // lie in [120, 150).
            assertEquals(p.mInitialRotation - 90, deg, 1e-3);
            new RotationInitializer(10, 20).initParticle(p, rand);
            // RotationInitializer overwrites that rotation with a whole number in [10, 20).
            assertTrue(p.mInitialRotation == (int) p.mInitialRotation);
            in(p.mInitialRotation, 10, 20);
        }
    }

    @Test
    public void equalLimitsGiveExactlyThatValue() {
        u2.Particle p = new u2.Particle();
        new RotationInitializer(45, 45).initParticle(p, new Random());
        assertEquals(45f, p.mInitialRotation, 0f);
        new AccelerationInitializer(2, 2, 180, 180).initParticle(p, new Random());
        // Magnitude 2 at exactly 180° gives x = 2·cos 180° = -2.
        assertEquals(-2f, p.mAccelerationX, 1e-6);
    }
}
