/*
 * Declares the callback for events identified by an id and a name, with optional JSON data.
 */
package defaultpackage;

import org.json.JSONObject;

public interface EventCallback {
    void onEvent(long id, String name);

    void onEventWithData(long id, String name, JSONObject data);
}
