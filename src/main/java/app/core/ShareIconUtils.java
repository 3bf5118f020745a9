package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Checks for the share icon of list cards. */
public final class ShareIconUtils {
    private ShareIconUtils() {
    }

    /** False when the context's activity is gone or going; true for a context without one. */
    public static boolean isFragmentAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
