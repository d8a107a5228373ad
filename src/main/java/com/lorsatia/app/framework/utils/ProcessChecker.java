/*
 * Checks whether a named process is currently running in the foreground, using the activity
 * manager's list of running processes.
 */
package com.lorsatia.app.framework.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessChecker {

    public static boolean isProcessForeground(Context c, String processName) {
        boolean isForeground = false;
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am
                .getRunningAppProcesses();

        // getRunningAppProcesses may return null, and that counts as not foreground.
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(processName)) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isForeground = true;
                    }
                    // Stops at the first process with that name. If that process is not foreground
                    // the answer is false, even if a later entry has the same name.
                    break;
                }
            }
        }

        return isForeground;
    }
}
