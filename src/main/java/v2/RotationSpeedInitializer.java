package v2;

import java.util.Random;

/**
 * Sets a float property of a particle randomly within a min max range.
 */
public class RotationSpeedInitializer implements ParticleInitializer {

	/**
	 * Rotation speed per particle. Unlike RotationInitializer, a max below min does not throw; the
	 * range just runs downward.
	 */
	private final float mMinRotationSpeed, mMaxRotationSpeed;
	
	/**
	 * Constructor
	 * 
	 * @param minVal	the minimum value
	 * @param maxVal	the maximum value
	 */
	public RotationSpeedInitializer(float minVal, float maxVal) {
		this.mMinRotationSpeed = minVal;
		this.mMaxRotationSpeed = maxVal;
	}

	@Override
	public void initParticle(u2.Particle particle, Random rand) {
		// The result is in [min, max). When min equals max, it is exactly min.
		particle.mRotationSpeed = rand.nextFloat() * (mMaxRotationSpeed-mMinRotationSpeed) + mMinRotationSpeed;
	}
}
