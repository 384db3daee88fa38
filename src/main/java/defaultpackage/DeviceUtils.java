package defaultpackage;

import java.util.Locale;

public class DeviceUtils {
    /** True when the device is set to a country other than China. */
    public static boolean isOverseas() {
        // Compares the locale's country setting, not where the device actually is.
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
