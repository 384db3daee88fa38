/*
 * Finds the current process name by matching Process.myPid against the running app processes. When
 * no match is found, it falls back to the name in the application info.
 */
package defaultpackage;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** The process this code runs in. */
public class ProcessInfo {
    private final String name;

    private ProcessInfo(String name) {
        this.name = name;
    }

    public static ProcessInfo getCurrent() {
        Context context = AppContextHolder.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return new ProcessInfo(info.processName);
                }
            }
        }
        // Reached when the activity service is unavailable, the process list is null, or no entry
        // has this pid; it yields the application's default process name.
        return new ProcessInfo(context.getApplicationInfo().processName);
    }

    public String getName() {
        return name;
    }
}
