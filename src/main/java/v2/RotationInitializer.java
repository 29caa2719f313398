package v2;

import java.util.Random;

/**
 * Sets a int property of a particle randomly within a min max range.
 */
public class RotationInitializer implements ParticleInitializer {

	/**
	 * Whole degrees. initParticle picks from min up to but not including max, unless the two are
	 * equal.
	 */
	private final int mMinAngle, mMaxAngle;
	
	/**
	 * Constructor
	 * 
	 * @param min		the minimum value
	 * @param max		the maximum value
	 */
	public RotationInitializer(int min, int max) {
		this.mMinAngle = min;
		this.mMaxAngle = max;
	}

	@Override
	public void initParticle(u2.Particle particle, Random rand) {
		// The result lies in [min, max), so max is never produced. A max below min makes nextInt
		// throw.
		particle.mInitialRotation = mMinAngle == mMaxAngle ? (float)mMinAngle :
			rand.nextInt(mMaxAngle - mMinAngle) + mMinAngle;
	}
}
