package defaultpackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad report service's store of records waiting for upload: it keeps them in
 * order; the upload is not rebuilt, so they are never sent.
 */
public class UploadStore {
    private static final UploadStore INSTANCE = new UploadStore();
    public final List<Object> records = new ArrayList<>();

    public static UploadStore getInstance() {
        return INSTANCE;
    }

    public void add(Object record) {
        records.add(record);
    }
}
