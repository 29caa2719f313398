/*
 * Wraps File.getName and File.isFile for callers in this package.
 */
package util.io;

import java.io.File;

class FileUtilsBase {
    static String getFileName(File file) {
        return file.getName();
    }

    static boolean isValidFile(File file) {
        return file.isFile();
    }
}
