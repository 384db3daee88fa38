/*
 * Generic supplier interface whose single method returns a value of type V.
 */
package defaultpackage;

public interface ValueProvider<V> {
  V get();
}
