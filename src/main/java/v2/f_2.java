package v2;

import java.util.Random;

/**
 * Sets the particle's g and h components from a random radius and angle, and its e property to the angle plus 90 degrees.
 */
public class f_2 implements b_2 {

	private final float a, b;
	private int c, d;
	
	/**
	 * Constructor
	 * 
	 * @param minRadius		minimum radius
	 * @param maxRadius		maximum radius
	 * @param minAngle		minimum angle (degrees)
	 * @param maxAngle		maximum angle (degrees)
	 */
	public f_2(float minRadius, float maxRadius, int minAngle, int maxAngle) {
		this.a = minRadius;
		this.b = maxRadius;
		this.c = minAngle;
		this.d = maxAngle;
		// bring negative angles into range
		while(this.c < 0)
			this.c += 360;
		while(this.d < 0)
			this.d += 360;
		// Putting c at or below d keeps d - c non-negative for nextInt.
		if(this.c > this.d) {
			// swap values
			int previousMin = this.c;
			this.c = this.d;
			this.d = previousMin;
		}
	}

	@Override
	public void a(u2.b_2 particle, Random rand) {
		float radius = rand.nextFloat() * (b - a) + a;
		// Degrees come from [c, d), so d itself is never chosen. Equal limits always give c.
		int deg = (d == c) ? c : rand.nextInt(d - c) + c;
		double rad = Math.toRadians(deg);

		// convert back to cartesian coordinates
		particle.g = (float)(radius * Math.cos(rad));
		particle.h = (float)(radius * Math.sin(rad));
		// e is the angle plus 90 degrees
		particle.e = deg + 90;
	}
}
