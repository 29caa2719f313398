package animated;

/**
 * A value that tweeners write into.
 */
public class AnimatedValue {
    /**
     * Public and mutable, so tweeners write into it directly.
     */
    public int value;
}
