package u2;

/**
 * A particle: c scale, e initial rotation, f rotation speed, g/h speed, i/j acceleration.
 */
public class b_2 {
    public float c = 1f;
    public float e;
    public float f;
    public float g;
    public float h;
    public float i;
    public float j;
}
