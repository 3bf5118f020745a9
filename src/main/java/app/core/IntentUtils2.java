package app.core;

import android.content.Context;
import android.content.Intent;

public class IntentUtils2 {

    /**
     * Check whether the intent can be find by {@link android.content.pm.PackageManager} and start.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // With flags 0 there is no MATCH_DEFAULT_ONLY filter, so activities without the DEFAULT
        // category also count.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /** The intent as a card or tab action: its intent-scheme uri, which IntentHelper2.parseIntent reads back. */
    public static String toAction(Intent intent) {
        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }
}
