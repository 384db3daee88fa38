package defaultpackage;

/**
 * The code hides some of its own strings behind this call. None is decoded here: the text is
 * handed back as it is given.
 */
public class StringDecoder {
    /**
     * Returns its argument unchanged, null included.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
