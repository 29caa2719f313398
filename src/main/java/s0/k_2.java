package s0;

/**
 * Inherits all the index-based setters of i_2.
 */
public interface k_2 extends i_2 {
    long n0();

    int o();
}
