package defaultpackage;

import java.util.regex.Pattern;

public class StringSplitter {
    /** Splits on the literal separator; null gives null and an empty string an empty array. */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return null;
        }
        if (str.isEmpty()) {
            return new String[0];
        }
        // Pattern.quote makes "." or "|" split literally; String.split drops trailing empty parts,
        // so "a,b,," gives [a, b].
        return str.split(Pattern.quote(separator));
    }
}
