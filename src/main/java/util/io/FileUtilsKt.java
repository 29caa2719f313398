/*
 * Static helpers for a file's name and its validity, each delegating straight to the FileUtilsBase
 * method of the same name.
 */
package util.io;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class FileUtilsKt extends FileUtilsBase {
    @NotNull
    public static String getFileName(@NotNull File file) {
        return FileUtilsBase.getFileName(file);
    }
    public static boolean isValidFile(@NotNull File file) {
        return FileUtilsBase.isValidFile(file);
    }
}
