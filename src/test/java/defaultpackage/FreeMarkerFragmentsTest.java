/*
 * Exercises several FreeMarker pieces against one Environment with a US locale: unary minus, the
 * keep-after string method, capture into variable scopes and number literals. A small Constant
 * expression feeds fixed models to the expressions under test. Helper methods wrap the string
 * method call and the capture writer.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import freemarker.core.Environment;
import freemarker.core.NonNumericalException;
import freemarker.template.SimpleNumber;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModelException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class FreeMarkerFragmentsTest {

    /**
     * The US locale is what makes the formatted number below use a comma for grouping.
     */
    private final Environment env = new Environment(null, Locale.US);

    /** An operand that evaluates to a fixed model. */
    private static final class Constant extends Expression {
        /**
         * Returned unchanged by every evaluation.
         */
        final TemplateModel model;

        Constant(TemplateModel model) {
            this.model = model;
        }

        @Override public boolean isLiteral() { return true; }
        @Override public String getCanonicalForm() { return "x"; }
        @Override public String getNodeTypeSymbol() { return "x"; }
        /**
         * Has no identifiers to replace, so the same object serves as its own clone.
         */
        @Override public Expression deepCloneWithIdentifierReplaced(String id, Expression by, ReplacemementState state) { return this; }
        @Override public TemplateModel _eval(Environment env) { return model; }
        /**
         * There are no parameters, matching the count of zero, so any index is out of range.
         */
        @Override public Object getParameterValue(int idx) { throw new IndexOutOfBoundsException(); }
        @Override public ParameterRole getParameterRole(int idx) { throw new IndexOutOfBoundsException(); }
        @Override public int getParameterCount() { return 0; }
    }

    @Test
    public void negatesANumberAndLeavesUnaryPlusAlone() throws Exception {
        TemplateModel three = new SimpleNumber(3);
        TemplateModel negated = new NegativeNumberExpression(new Constant(three), true).eval(env);
        assertEquals(-3, ((TemplateNumberModel) negated).getAsNumber());
        // With false the operand's own model comes back as the same object, not a copy.
        assertSame(three, new NegativeNumberExpression(new Constant(three), false).eval(env));
        // 3000000000 is past int range, so the product is kept as a long.
        assertEquals(-3000000000L, ArithmeticEngine.CONSERVATIVE_ENGINE.multiply(-1, 3000000000L));
    }

    @Test(expected = NonNumericalException.class)
    public void reportsANonNumberOperand() throws Exception {
        // A model that is not a number cannot be negated.
        new NegativeNumberExpression(new Constant(new TemplateModel() { }), true).eval(env);
    }

    private static String keepAfter(String text, String... args) throws TemplateModelException {
        SimpleScalar[] scalars = new SimpleScalar[args.length];
        for (int i = 0; i < args.length; i++) scalars[i] = new SimpleScalar(args[i]);
        // The text is bound when the method is created; the needle and flags come in as arguments.
        ExecutableMethod method = (ExecutableMethod) new SubstringAfterMethod().create(text, null);
        return ((SimpleScalar) method.exec(Arrays.asList(scalars))).getAsString();
    }

    @Test
    public void keepsTheTextAfterTheNeedle() throws Exception {
        assertEquals("Bar=Baz", keepAfter("Foo=Bar=Baz", "="));
        // Matching is case-sensitive by default, so 'foo=' is not found and nothing is kept.
        assertEquals("", keepAfter("Foo=Bar", "foo="));
        // 'i' ignores case, so the match ends after 'Foo='.
        assertEquals("Bar", keepAfter("Foo=Bar", "foo=", "i"));
        // 'r' treats the needle as a regex, so '12' matches and 'cd' follows it.
        assertEquals("cd", keepAfter("ab12cd", "[0-9]+", "r"));
        assertEquals("", keepAfter("abcd", "x"));
    }

    @Test(expected = TemplateModelException.class)
    public void refusesARegexOnlyFlagWithoutR() throws Exception {
        // 'm' applies only to regexes, so without 'r' the call is refused.
        keepAfter("a\nb", "a", "m");
    }

    @Test
    public void storesTheCapturedTextInItsScopeOnClose() {
        Map<String, Object> namespace = new HashMap<>();
        // Scope 1 writes into the namespace map when one is given and into env.namespace
        // otherwise; scope 2 goes to local variables and scope 3 to globals, as the asserts below
        // check.
        capture(new CaptureAssignment("a", 1), namespace, "one");
        capture(new CaptureAssignment("b", 1), null, "two");
        capture(new CaptureAssignment("c", 2), null, "three");
        capture(new CaptureAssignment("d", 3), null, "four");
        assertEquals("one", namespace.get("a").toString());
        assertEquals("two", env.namespace.get("b").toString());
        assertEquals("three", env.localVariables.get("c").toString());
        assertEquals("four", env.globalVariables.get("d").toString());
    }

    private void capture(CaptureAssignment assignment, Map<String, Object> namespace, String text) {
        TemplateCaptureWriter writer = new TemplateCaptureWriter(new CaptureAssignment.Context(assignment, namespace, env));
        writer.write(text);
        writer.close();
    }

    @Test
    public void numberLiteralEvaluatesAndFormatsThroughTheEnvironment() {
        NumberValue value = new NumberValue(1234.5);
        assertEquals(1234.5, ((SimpleNumber) value.toTemplateModel(env)).getAsNumber());
        assertEquals("1,234.5", value.toStringFor(env));
        // asString has no grouping, unlike the environment's formatted form.
        assertEquals("1234.5", value.asString());
    }
}
