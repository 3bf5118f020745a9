package app.core;

import android.net.Uri;

public final class UriParams {
    private UriParams() {
    }

    /** Sets the query parameter key to value, replacing any value it had. */
    public static Uri.Builder appendParam(Uri.Builder builder, String key, String value) {
        return UriHelper.removeQueryParameter(builder.build(), key).buildUpon().appendQueryParameter(key, value);
    }
}
