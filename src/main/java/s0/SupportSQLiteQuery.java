package s0;

import org.jetbrains.annotations.NotNull;

public interface SupportSQLiteQuery {
    /**
     * Receives the SupportSQLiteProgram that the query's values are applied to.
     */
    void bindTo(@NotNull SupportSQLiteProgram program);

    /**
     * bindTo fills this SQL text's placeholders by position.
     */
    @NotNull
    String getSql();
}
