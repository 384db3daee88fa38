package defaultpackage;

import org.apache.commons.math3.exception.MathIllegalArgumentException;

/**
 * Converts an arbitrary object into a double value.
 */
public interface ValueTransform {

    /**
     * @param source original Object
     * @return double value after transform
     * @throws MathIllegalArgumentException
     */
    double transform(final Object source) throws MathIllegalArgumentException;

}
