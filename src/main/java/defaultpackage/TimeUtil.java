/*
 * Time helpers: a shared instance that reads the wall clock, and two static checks of whether two
 * epoch-millisecond times fall on the same local calendar day.
 */
package defaultpackage;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtil {
    private static final TimeUtil INSTANCE = new TimeUtil();

    public static TimeUtil getInstance() {
        return INSTANCE;
    }

    public long currentTime() {
        return System.currentTimeMillis();
    }

    /** Local calendar days since the epoch, so two times on one local day give the same number. */
    public static long toDays(long millis) {
        // The zone offset at that instant is added before dividing, so day boundaries fall at
        // local midnight rather than at UTC midnight.
        return (millis + TimeZone.getDefault().getOffset(millis)) / DateUtils.DAY_IN_MILLIS;
    }

    public static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
