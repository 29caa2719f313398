/*
 * Finds the last value an arithmetic progression reaches without passing its end bound, for int
 * and long alike, by moving the end back toward start by the non-negative difference of the bounds
 * modulo the step.
 */
package ranges;

public final class ProgressionMath {
    // Last element reached when stepping from start towards end with the given step.
    public static final int lastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 1, end 10, step 4 gives (2 − 1) mod 4 = 1, so the result is 9 (1, 5,
            // 9). A range that is empty, or a single value, returns end unchanged.
            if (start < end) {
                end -= differenceModulo(end, start, step);
            }
        } else {
            // Only a zero step reaches this point.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }

            // Example: start 10, end 1, step −4 gives (2 − 1) mod 4 = 1, so the result is 2 (10,
            // 6, 2).
            if (start > end) {
                end += differenceModulo(start, end, -step);
            }
        }

        return end;
    }

    public static final long lastElementLong(long start, long end, long step) {
        if (step > 0L) {
            if (start < end) {
                end -= differenceModuloLong(end, start, step);
            }
        } else {
            if (step >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }

            if (start > end) {
                end += differenceModuloLong(start, end, -step);
            }
        }

        return end;
    }

    private static final int differenceModulo(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    private static final long differenceModuloLong(long a, long b, long c) {
        return modLong(modLong(a, c) - modLong(b, c), c);
    }

    // Non-negative remainder.
    private static final int mod(int a, int b) {
        // Java's % takes the sign of the dividend, so −3 % 4 is −3, and adding b makes it 1.
        int remainder = a % b;
        return remainder >= 0 ? remainder : remainder + b;
    }

    private static final long modLong(long a, long b) {
        long remainder = a % b;
        return remainder >= 0L ? remainder : remainder + b;
    }
}
