package v2;

import java.util.Random;

/**
 * Sets a float property of a particle randomly within a min max range.
 */
public class d_2 implements b_2 {

	private final float a, b;
	
	/**
	 * Constructor
	 * 
	 * @param minVal	the minimum value
	 * @param maxVal	the maximum value
	 */
	public d_2(float minVal, float maxVal) {
		this.a = minVal;
		this.b = maxVal;
	}

	@Override
	public void a(u2.b_2 particle, Random rand) {
		// The result is in [a, b). When a equals b, it is exactly a.
		particle.f = rand.nextFloat() * (b-a) + a;
	}
}
