package v2;

import java.util.Random;

/**
 * Sets a int property of a particle randomly within a min max range.
 */
public class c_2 implements b_2 {

	private final int a, b;
	
	/**
	 * Constructor
	 * 
	 * @param min		the minimum value
	 * @param max		the maximum value
	 */
	public c_2(int min, int max) {
		this.a = min;
		this.b = max;
	}

	@Override
	public void a(u2.b_2 particle, Random rand) {
		// The result lies in [a, b), so max is never produced. A max below min makes nextInt
		// throw.
		particle.e = a == b ? (float)a :
			rand.nextInt(b - a) + a;
	}
}
