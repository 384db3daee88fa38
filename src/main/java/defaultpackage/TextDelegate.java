package defaultpackage;

import java.util.HashMap;
import java.util.Map;

/** Replaces the text of Lottie text layers: a text with a replacement is shown as the replacement. */
public class TextDelegate {
    public final Map<String, String> replacements = new HashMap<>();

    public String getTextInternal(String text) {
        // containsKey lets a key mapped to null show null instead of the original text.
        return replacements.containsKey(text) ? replacements.get(text) : text;
    }
}
