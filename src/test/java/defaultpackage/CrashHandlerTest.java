/*
 * Checks that CrashHandler reports the crashes its filter accepts and passes the rest to the
 * handler that was the default before it was installed. A recording handler is made the default
 * first, and CrashHandler.defaultHandler is cleared, so that install captures that handler. The
 * finally block restores both, keeping other tests in the sandbox unaffected.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * The uncaught handler runs on the dying thread before it ends, so joining waits until the
     * crash has been handled.
     */
    private static void crashOnAThread(final String message) throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException(message);
            }
        });
        thread.start();
        thread.join();
    }

    @Test
    public void acceptedCrashIsReportedOthersGoToThePreviousHandler() throws Exception {
        final List<Throwable> previous = new ArrayList<>();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                previous.add(e);
            }
        });
        // Clearing this field lets install take the recording handler as the previous one.
        CrashHandler.defaultHandler = null;
        try {
            // The filter accepts only messages that begin with "report"; install is expected to
            // return true.
            assertTrue(CrashHandler.install(new CrashHandler.CrashFilter() {
                @Override
                public boolean handleCrash(Thread thread, Throwable throwable) {
                    return throwable.getMessage().startsWith("report");
                }
            }));

            crashOnAThread("report this");
            // An accepted crash must not reach the previous handler; it is expected in the log
            // under the Analytics tag.
            assertEquals(0, previous.size());
            boolean reported = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG)) {
                reported |= item.msg.contains("report this");
            }
            assertTrue(reported);

            crashOnAThread("pass this on");
            // A rejected crash is expected to reach the previous handler exactly once.
            assertEquals(1, previous.size());
            assertTrue(previous.get(0).getMessage().startsWith("pass this on"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
            CrashHandler.defaultHandler = null;
        }
    }
}
