/*
 * Forwards debug messages to Log.d only while a static switch is set; the switch is on by default
 * and is changed through setLogEnabled.
 */
package app.core;

import android.util.Log;

public class DebugLog {
    private static boolean debugEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }
}
