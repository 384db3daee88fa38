/*
 * Contract for a component that toggles visibility and shows messages.
 */
package defaultpackage;

public interface MessageDisplay {
    void show(boolean visible);

    void setMessage(String message);
}
