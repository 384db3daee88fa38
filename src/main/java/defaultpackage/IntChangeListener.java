/*
 * Callback that receives a single int when a value changes.
 */
package defaultpackage;

public interface IntChangeListener {
    void onChanged(int right);
}
