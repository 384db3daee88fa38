/*
 * Template expression node for a unary plus or minus on an operand. Evaluation requires the
 * operand to give a number model; plus returns that model unchanged, while minus multiplies its
 * number by -1 through the conservative arithmetic engine and wraps the product in a new
 * SimpleNumber. Canonical form, node symbol and the two parameters (operand, then subtype) all
 * follow the sign.
 */
package defaultpackage;

import freemarker.core.Environment;
import freemarker.core.NonNumericalException;
import freemarker.template.SimpleNumber;
import freemarker.template.TemplateException;

/**
 * An expression preceded by a sign, either "+" or "-".
 */
public final class NegativeNumberExpression extends Expression {
	
	public final Expression operand;
	public final boolean negative;

	public NegativeNumberExpression(Expression operand, boolean negative) {
		this.operand = operand;
		this.negative = negative;
	}

	@Override
	public boolean isLiteral() {
		return operand.isLiteral();
	}

	@Override
	public String getCanonicalForm() {
		return (negative ? "-" : "+")
				+ operand.getCanonicalForm();
	}
	
	@Override
	public String getNodeTypeSymbol() {
		return negative ? "-..." : "+...";
	}

	@Override
	public Expression deepCloneWithIdentifierReplaced(String replacedIdentifier,
			Expression replacement, ReplacemementState replacementState) {
		return new NegativeNumberExpression(
				operand.copyWithIdentifierReplaced(replacedIdentifier, replacement, replacementState),
				negative);
	}

	@Override
	public TemplateModel _eval(Environment env)
	throws TemplateException {
		TemplateModel tm = operand.eval(env);
		TemplateNumberModel tnm;
		try {
			// A null model also passes this cast, so a plus sign returns null before the non-null
			// check below.
			tnm = (TemplateNumberModel) tm;
		} catch(ClassCastException e) {
			throw new NonNumericalException(operand, tm, env);
		}
		if(!negative) return tm;
		
		operand.assertNonNull(tm, env);
		
		Number n = tnm.getAsNumber();
		// For example, an operand of 3 yields -3.
		n = ArithmeticEngine.CONSERVATIVE_ENGINE.multiply(MINUS_ONE, n);
		return new SimpleNumber(n);
	}

	@Override
	public Object getParameterValue(int idx) {
		switch(idx) {
			case 0: return operand;
			// The subtype is encoded as 0 for minus and 1 for plus.
			case 1: return new Integer(negative ? 0 : 1);
			default: throw new IndexOutOfBoundsException();
		}
	}

	@Override
	public ParameterRole getParameterRole(int idx) {
		switch(idx) {
			case 0: return ParameterRole.RIGHT_HAND_OPERAND;
			case 1: return ParameterRole.NODE_SUBTYPE;
			default: throw new IndexOutOfBoundsException();
		}
	}

	@Override
	public int getParameterCount() {
		return 2;
	}
	
	public static final Integer MINUS_ONE = new Integer(-1);
}
