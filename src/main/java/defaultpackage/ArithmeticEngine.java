/*
 * Multiplies two numbers in the widest type among them. Integers are multiplied exactly as
 * BigInteger, and the result is narrowed again when it fits.
 */
package defaultpackage;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Template arithmetic on numbers of mixed types.
 */
public final class ArithmeticEngine {
    /** Keeps the operands' type where the result fits in it, widening integers only on overflow. */
    public static final ArithmeticEngine CONSERVATIVE_ENGINE = new ArithmeticEngine();

    public Number multiply(Number first, Number second) {
        if (first instanceof BigDecimal || second instanceof BigDecimal) {
            // Both operands go through toString, so a Double enters as its decimal text, e.g. 0.1
            // as 0.1 rather than its binary value.
            return new BigDecimal(first.toString()).multiply(new BigDecimal(second.toString()));
        }
        if (first instanceof Double || second instanceof Double) {
            return first.doubleValue() * second.doubleValue();
        }
        if (first instanceof Float || second instanceof Float) {
            return first.floatValue() * second.floatValue();
        }
        // Multiplies exactly first. For example, 70000*70000 = 4900000000 needs 33 bits, so two
        // Integers give a Long.
        BigInteger product = new BigInteger(first.toString()).multiply(new BigInteger(second.toString()));
        if (first instanceof BigInteger || second instanceof BigInteger || product.bitLength() > 63) {
            return product;
        }
        if (first instanceof Long || second instanceof Long || product.bitLength() > 31) {
            return product.longValue();
        }
        return product.intValue();
    }
}
