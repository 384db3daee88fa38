/*
 * Turns any object into a JSON string, using a new Gson on each call.
 */
package defaultpackage;

import com.google.gson.Gson;

public class DataSerializer {
    public static String serialize(Object data) {
        return new Gson().toJson(data);
    }
}
