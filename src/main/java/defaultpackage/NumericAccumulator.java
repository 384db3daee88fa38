/*
 * Takes int values with a count or double values per dimension, and exposes one double through
 * getValue.
 */
package defaultpackage;

public interface NumericAccumulator {

    void addValue(int dimension, int value, int count);

    void addValue(int dimension, double value);

    double getValue();

}
