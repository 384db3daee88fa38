package defaultpackage;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The application sets it in
 * onCreate; until then the running application is looked up.
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context even when an activity is passed, so no activity is held.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            // Any reflection failure becomes one unchecked IllegalStateException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context yet", e);
        }
    }

    public static Context get() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
