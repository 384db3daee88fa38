package defaultpackage;

import android.util.SparseArray;

import org.json.JSONObject;

/**
 * Stand-in for the remote config service, which is not rebuilt: it fetches no config, so every id
 * answers null. A config's JSON handed to put (only a test does) is parsed by the type asked for.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final SparseArray<JSONObject> configs = new SparseArray<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public void put(int id, JSONObject json) {
        configs.put(id, json);
    }

    public Object getConfig(int id, Class<? extends BaseConfig> type) {
        JSONObject json = configs.get(id);
        if (json == null) {
            return null;
        }
        try {
            return type.newInstance().parse(json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
