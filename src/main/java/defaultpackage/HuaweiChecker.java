package defaultpackage;

import android.os.Build;

/** Tells Huawei and Honor devices apart, which get the vendor push channel. */
public class HuaweiChecker {
    public static boolean isHuawei() {
        // Either manufacturer or brand matches, in any letter case.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }
}
