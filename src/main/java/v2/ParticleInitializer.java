package v2;

import java.util.Random;

/**
 * Interface for particles initializers, used to set the initial particle properties.
 */
public interface ParticleInitializer {
	
	/**
	 * Applies the transformation to the particle.
	 * @param particle The particle to modify.
	 * @param random An pseudo-random generator for random based transformations.
	 */
	void initParticle(u2.Particle particle, Random random);
	
}
