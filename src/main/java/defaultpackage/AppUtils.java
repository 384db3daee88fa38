/*
 * Wraps package lookups on the PackageManager.
 */
package defaultpackage;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives the empty string instead of an exception.
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Presence is judged only by whether getPackageInfo finds the package; its result is
            // not used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
