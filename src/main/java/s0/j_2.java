package s0;

import org.jetbrains.annotations.NotNull;

public interface j_2 {
    /**
     * Receives the i_2 that the query's values are applied to.
     */
    void c(@NotNull i_2 program);

    @NotNull
    String d();
}
