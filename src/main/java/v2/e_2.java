package v2;

import java.util.Random;

public class e_2 implements b_2 {

	/**
	 * Here b holds the minimum and a holds the maximum, the reverse of the other initializers.
	 */
	private final float b, a;
	
	/**
	 * Constructor
	 * @param minVal	the minimum value
	 * @param maxVal	the maximum value
	 */
	public e_2(float minVal, float maxVal) {
		this.b = minVal;
		this.a = maxVal;
	}

	@Override
	public void a(u2.b_2 particle, Random rand) {
		particle.c = rand.nextFloat() * (a - b) + b;
	}
}
