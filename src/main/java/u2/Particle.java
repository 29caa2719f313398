package u2;

/**
 * A particle: scale, initial rotation, rotation speed, speed and acceleration.
 */
public class Particle {
    /**
     * mScale starts at 1; every other field starts at 0.
     */
    public float mScale = 1f;
    public float mInitialRotation;
    public float mRotationSpeed;
    public float mSpeedX;
    public float mSpeedY;
    public float mAccelerationX;
    public float mAccelerationY;
}
