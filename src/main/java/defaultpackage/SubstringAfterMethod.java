/*
 * A FreeMarker built-in that returns the part of a string after the first occurrence of a needle.
 * create captures the target string in a SubstringAfterCall. exec takes the needle and an optional
 * flags string, then runs either a plain search, optionally case-insensitive, or a regex find.
 */
package defaultpackage;

import freemarker.core.Environment;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.regex.Matcher;

public class SubstringAfterMethod extends StringBuiltIn {
	@Override
	public TemplateModel create(final String pattern, final Environment env) throws TemplateModelException {
		return new SubstringAfterCall(pattern);
	}

	public class SubstringAfterCall implements ExecutableMethod {

		public String text;

		public SubstringAfterCall(String text) {
			this.text = text;
		}

		@Override
		public Object exec(final List list) throws TemplateModelException {
			final int size = list.size();
			checkArgCount(size, 1, 2);

			final String needle = getStringArg(list, 0);
			final long re = (size > 1 ? RegexSupport.parseFlags(getStringArg(list, 1)) : 0);

			final int index;
			// The high flag bit selects regular expression matching
			if ((re & RegexSupport.FLAG_REGEX) == 0) {
				RegexSupport.checkNonRegexFlags(builtInName, re, true);
				if((re & RegexSupport.FLAG_CASE_INSENSITIVE) == 0) {
					index = text.indexOf(needle);
				} else {
					index = text.toLowerCase().indexOf(needle.toLowerCase());
				}
				if (index >= 0) {
					// Example: text "a.b.c" with needle "." gives "b.c".
					return new SimpleScalar(text.substring(index + needle.length()));
				}
			} else {
				final Matcher m = RegexSupport.getPattern(needle, (int) re).matcher(text);
				if (m.find()) {
					return new SimpleScalar(text.substring(m.end()));
				}
			}
			// When there is no match, the result is an empty string.
			return ScalarModels.EMPTY_STRING;
		}

	}
}
