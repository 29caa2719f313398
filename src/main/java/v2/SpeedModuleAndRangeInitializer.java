package v2;

import java.util.Random;

/**
 * Sets the particle's speed components from a random radius and angle, and its initial rotation to the angle plus 90 degrees.
 */
public class SpeedModuleAndRangeInitializer implements ParticleInitializer {

	private final float mSpeedMin, mSpeedMax;
	/**
	 * These are not final because the constructor rewrites them after the first assignment.
	 */
	private int mMinAngle, mMaxAngle;
	
	/**
	 * Constructor
	 * 
	 * @param minRadius		minimum radius
	 * @param maxRadius		maximum radius
	 * @param minAngle		minimum angle (degrees)
	 * @param maxAngle		maximum angle (degrees)
	 */
	public SpeedModuleAndRangeInitializer(float minRadius, float maxRadius, int minAngle, int maxAngle) {
		this.mSpeedMin = minRadius;
		this.mSpeedMax = maxRadius;
		this.mMinAngle = minAngle;
		this.mMaxAngle = maxAngle;
		// bring negative angles into range
		while(this.mMinAngle < 0)
			this.mMinAngle += 360;
		while(this.mMaxAngle < 0)
			this.mMaxAngle += 360;
		// Putting the minimum at or below the maximum keeps their difference non-negative for nextInt.
		if(this.mMinAngle > this.mMaxAngle) {
			// swap values
			int previousMin = this.mMinAngle;
			this.mMinAngle = this.mMaxAngle;
			this.mMaxAngle = previousMin;
		}
	}

	@Override
	public void initParticle(u2.Particle particle, Random rand) {
		// The speed magnitude, in [mSpeedMin, mSpeedMax).
		float radius = rand.nextFloat() * (mSpeedMax - mSpeedMin) + mSpeedMin;
		// Degrees come from [mMinAngle, mMaxAngle), so the maximum is never chosen. Equal limits always give the minimum.
		int deg = (mMaxAngle == mMinAngle) ? mMinAngle : rand.nextInt(mMaxAngle - mMinAngle) + mMinAngle;
		double rad = Math.toRadians(deg);

		// convert back to cartesian coordinates
		particle.mSpeedX = (float)(radius * Math.cos(rad));
		// With the standard cos and sin, 0 degrees moves along +X and 90 degrees moves along +Y.
		particle.mSpeedY = (float)(radius * Math.sin(rad));
		// the initial rotation is the angle plus 90 degrees
		particle.mInitialRotation = deg + 90;
	}
}
