package s0;

/**
 * Inherits all the index-based setters of SupportSQLiteProgram.
 */
public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    long n0();

    /**
     * Returns the number of rows an UPDATE or DELETE changed.
     */
    int executeUpdateDelete();
}
