package v2;

import java.util.Random;

public class ScaleInitializer implements ParticleInitializer {

	private final float mMinScale, mMaxScale;
	
	/**
	 * Constructor
	 * @param minVal	the minimum value
	 * @param maxVal	the maximum value
	 */
	public ScaleInitializer(float minVal, float maxVal) {
		this.mMinScale = minVal;
		this.mMaxScale = maxVal;
	}

	@Override
	public void initParticle(u2.Particle particle, Random rand) {
		// The result is in [min, max) when max exceeds min, and in (max, min] when max is below
		// it.
		particle.mScale = rand.nextFloat() * (mMaxScale - mMinScale) + mMinScale;
	}
}
