package v2;

import java.util.Random;

/**
 * Sets the particle's acceleration components randomly using polar coordinates system.<br>
 * Both rotation and distance are restricted to a {min, max} range.<br>
 * Radians are not used to set angle restriction.<br>
 */
public class AccelerationInitializer implements ParticleInitializer {

	/**
	 * The radius limits give a radius in [mMinValue, mMaxValue). For example, 2 and 5 give a
	 * radius from 2 up to but not including 5.
	 */
	private final float mMinValue, mMaxValue;
	/**
	 * In degrees; converted to radians only in initParticle.
	 */
	private final int mMinAngle, mMaxAngle;
	
	/**
	 * Constructor
	 * 
	 * @param minRadius		minimum radius
	 * @param maxRadius		maximum radius
	 * @param minAngle		minimum angle (degrees)
	 * @param maxAngle		maximum angle (degrees)
	 */
	public AccelerationInitializer(float minRadius, float maxRadius, int minAngle, int maxAngle) {
		// The radii are not checked: a min above max gives a radius in (max, min].
		this.mMinValue = minRadius;
		this.mMaxValue = maxRadius;
		this.mMinAngle = minAngle;
		this.mMaxAngle = maxAngle;
	}

	/**
	 * The angle is drawn in whole degrees from [mMinAngle, mMaxAngle), so the maximum angle itself
	 * is never produced. When they differ, mMaxAngle must exceed mMinAngle or nextInt throws.
	 */
	@Override
	public void initParticle(u2.Particle particle, Random rand) {
		// get an angle between [min, max]
		float angle = (float)((mMinAngle == mMaxAngle ? mMinAngle : rand.nextInt(mMaxAngle - mMinAngle) + mMinAngle) * Math.PI / 180);
		// get a radius between [min, max]
		double radius = rand.nextFloat() * (mMaxValue - mMinValue) + mMinValue;

		// convert back to cartesian coordinates
		particle.mAccelerationX = (float)(radius * Math.cos(angle));
		// Example: radius 3 at 90 degrees gives x near 0 and y 3; equal radius limits give a fixed
		// radius.
		particle.mAccelerationY = (float)(radius * Math.sin(angle));
	}
}
