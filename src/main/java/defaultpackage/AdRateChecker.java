package defaultpackage;

import java.util.Random;

public class AdRateChecker {
    private static final Random RANDOM = new Random();

    /** Lets a load through with the given chance in percent: 100 always, 0 never. */
    public static boolean check(int percent) {
        // nextInt(100) gives 0 to 99, so a percent of 30 passes about 30 calls in 100. A negative
        // value never passes.
        return RANDOM.nextInt(100) < percent;
    }
}
