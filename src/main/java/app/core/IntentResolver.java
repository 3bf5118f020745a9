package app.core;

import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

/**
 * Turns a link of another scheme (an intent: URI, a market: or app link) into the intent of the app
 * that takes it.
 */
public final class IntentResolver {
    private IntentResolver() {
    }

    /** Null when the link is malformed or no app takes it. */
    public static Intent resolve(Context context, String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return null;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
