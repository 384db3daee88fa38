/*
 * Receives a width and height through onSizeReady.
 */
package defaultpackage;

public interface SizeListener {

    void onSizeReady(int width, int height);
}
