package defaultpackage;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    /**
     * Closes each non-null closeable in the given order, all of them even if one fails; the first
     * failure is thrown afterwards.
     */
    public static void closeAll(Closeable... closeables) throws IOException {
        IOException failure = null;
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) closeable.close();
            } catch (IOException e) {
                // Later failures are dropped; only the first is thrown, once all are closed.
                if (failure == null) failure = e;
            }
        }
        if (failure != null) throw failure;
    }
}
