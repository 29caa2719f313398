package v2;

import java.util.Random;

/**
 * Sets the particle's i and j components randomly using polar coordinates system.<br>
 * Both rotation and distance are restricted to a {min, max} range.<br>
 * Radians are not used to set angle restriction.<br>
 */
public class a_2 implements b_2 {

	/**
	 * The radius limits a and b give a radius in [a, b). For example, a = 2 and b = 5 give a
	 * radius from 2 up to but not including 5.
	 */
	private final float a, b;
	private final int c, d;
	
	/**
	 * Constructor
	 * 
	 * @param minRadius		minimum radius
	 * @param maxRadius		maximum radius
	 * @param minAngle		minimum angle (degrees)
	 * @param maxAngle		maximum angle (degrees)
	 */
	public a_2(float minRadius, float maxRadius, int minAngle, int maxAngle) {
		this.a = minRadius;
		this.b = maxRadius;
		this.c = minAngle;
		this.d = maxAngle;
	}

	/**
	 * The angle is drawn in whole degrees from [c, d), so the maximum angle itself is never
	 * produced. When c differs from d, d must exceed c or nextInt throws.
	 */
	@Override
	public void a(u2.b_2 particle, Random rand) {
		// get an angle between [min, max]
		float angle = (float)((c == d ? c : rand.nextInt(d - c) + c) * Math.PI / 180);
		// get a radius between [min, max]
		double radius = rand.nextFloat() * (b - a) + a;

		// convert back to cartesian coordinates
		particle.i = (float)(radius * Math.cos(angle));
		particle.j = (float)(radius * Math.sin(angle));
	}
}
