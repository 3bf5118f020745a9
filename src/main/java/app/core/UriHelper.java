/*
 * Rebuilds a URI's query without any value of one parameter name.
 */
package app.core;

import android.net.Uri;

public final class UriHelper {
    private UriHelper() {
    }

    /** uri without any value of the query parameter name. */
    public static Uri removeQueryParameter(Uri uri, String name) {
        // clearQuery drops every parameter first, and the loop re-adds each other name with all
        // its values. For example, a=1&b=2&a=3 without b gives a=1&a=3, and without c gives
        // a=1&a=3&b=2, grouped by name.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                for (String value : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder.build();
    }
}
