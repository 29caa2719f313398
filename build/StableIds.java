/*
 * Turns an R.java file (args[0]) into a stable-ids file (args[1]). It reads line by line,
 * remembers the most recent nested class name as the resource type, and writes one
 * "package:type/name = 0xhex" line for each int constant under it.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Build step: writes the ids of the given R.java as an aapt2 --stable-ids file, so the linked table keeps them. */
public class StableIds {
    public static void main(String[] args) throws Exception {
        Pattern type = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+) = (\\d+);");
        List<String> out = new ArrayList<>();
        String current = null;
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            Matcher t = type.matcher(line);
            if (t.find()) current = t.group(1);
            Matcher f = field.matcher(line);
            // Constants seen before any class header are skipped, and so is the styleable class.
            // Array fields and negative values never match the field pattern.
            if (f.find() && current != null && !current.equals("styleable")) {
                // Example: 2131230720 becomes 0x7f080000. Integer.parseInt throws on a value above
                // Integer.MAX_VALUE.
                out.add("talnetia.alvolia_fan:" + current + "/" + f.group(1) + " = 0x" + Integer.toHexString(Integer.parseInt(f.group(2))));
            }
        }
        Files.write(Path.of(args[1]), out);
    }
}
