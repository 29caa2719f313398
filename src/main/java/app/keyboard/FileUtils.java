/*
 * Reads a whole text file, given by path, into one string with a newline after each line.
 */
package app.keyboard;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    public static String readTextFile(Context context, String file) {
        StringBuilder text = new StringBuilder();
        String result = "";
        // Try-with-resources closes both streams. On a missing or unreadable file the error is
        // printed and an empty string is returned, which also discards any text read so far.
        try (FileInputStream fis = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            result = text.toString();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
