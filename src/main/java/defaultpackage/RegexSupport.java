/*
 * Turns a flags string into one long bitmask that combines Pattern bits with an extra bit for 'r'.
 * On request, it refuses the m, s and c flags. getPattern takes an int, so FLAG_REGEX cannot reach
 * Pattern.compile through it.
 */
package defaultpackage;

import freemarker.template.TemplateModelException;

import java.util.regex.Pattern;

/**
 * The flags string of the string built-ins ("i", "r", "m", "s", "c") and their patterns.
 */
public final class RegexSupport {
    public static final long FLAG_CASE_INSENSITIVE = Pattern.CASE_INSENSITIVE;
    /**
     * Bit 32 lies above every Pattern flag, so it shares the mask without colliding.
     */
    public static final long FLAG_REGEX = 0x100000000L;
    public static final long REGEX_ONLY_FLAGS = Pattern.MULTILINE | Pattern.DOTALL | Pattern.COMMENTS;

    public static long parseFlags(String flags) throws TemplateModelException {
        long result = 0;
        // Each character is one flag, and bits are ORed, so "ii" equals "i" and "im" gives
        // CASE_INSENSITIVE | MULTILINE. An empty string gives 0.
        for (char flag : flags.toCharArray()) {
            switch (flag) {
                case 'i': result |= FLAG_CASE_INSENSITIVE; break;
                case 'r': result |= FLAG_REGEX; break;
                case 'm': result |= Pattern.MULTILINE; break;
                case 's': result |= Pattern.DOTALL; break;
                case 'c': result |= Pattern.COMMENTS; break;
                // Any other character, upper case or a space included, aborts the whole parse.
                default: throw new TemplateModelException("Unknown flag: " + flag);
            }
        }
        return result;
    }

    /** Refuses (when told to) flags that only a regular expression search can use. */
    public static void checkNonRegexFlags(String builtInName, long flags, boolean throwError)
            throws TemplateModelException {
        // Tests only the m, s and c bits, not FLAG_REGEX: with throwError, "m" throws, while "ri"
        // passes.
        if (throwError && (flags & REGEX_ONLY_FLAGS) != 0) {
            throw new TemplateModelException("?" + builtInName + " takes the m, s and c flags only with r");
        }
    }

    public static Pattern getPattern(String regex, int flags) {
        return Pattern.compile(regex, flags);
    }
}
