package com.brarofen.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class SystemUtil {
    private SystemUtil() {
    }

    /**
     * False for a null context and for an activity that is finishing or destroyed; any other
     * context is valid.
     */
    public static boolean isActivityValid(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
