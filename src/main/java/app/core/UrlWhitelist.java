/*
 * Lazily created singleton that decides whether a URL's host may be loaded, checking an in-memory
 * host set and then a host set stored in preferences. A miss in isUrlAllowed also calls
 * refreshIfStale, which fetches only when the stored update time is over an hour away from now.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class UrlWhitelist {

    private static volatile UrlWhitelist instance;
    private final HashSet<String> hosts;
    private Context appContext;

    /**
     * Double-checked locking on a volatile field; a context passed after the first call is
     * ignored.
     */
    public static UrlWhitelist getInstance(final Context context) {

        if (instance == null) {
            synchronized(UrlWhitelist.class) {
                if (instance == null) {
                    instance = new UrlWhitelist(context);
                }
            }
        }

        return instance;
    }

    private UrlWhitelist(final Context context) {
        hosts = new HashSet<>();
        appContext = context.getApplicationContext();
    }

    private boolean isHostWhitelisted(final String host) {
        synchronized(hosts) {
            if (hosts.contains(host)) {
                return true;
            }
        }

        // When no update time is stored, the 0 default lets every host pass.
        if (PrefsHelper.getLong(appContext, "whitelist_udpate_time_key", 0L) == 0L) {
            return true;
        }

        final Set<String> whitelist =
            PrefsHelper.getStringSet(appContext, "whitelist_key", null);
        return whitelist != null && whitelist.contains(host);
    }

    public boolean isUrlAllowed(final String url) {
        final String host;
        try {
            host = Uri.parse(url).getHost();

        } catch (final Exception e) {
            return false;
        }

        if (isHostWhitelisted(host)) {
            return true;
        }

        refreshIfStale();
        return false;
    }

    public void refreshIfStale() {
        final long lastUpdateTimeMillis =
            PrefsHelper.getLong(appContext, "whitelist_udpate_time_key", 0L);
        // The absolute gap makes a stored time in the future count as well; with none stored the
        // gap is the current time, above 3,600,000 ms, so every call fetches.
        final long deltaMillis = Math.abs(lastUpdateTimeMillis - System.currentTimeMillis());

        if (deltaMillis > 1000 * 60 * 60) {
            fetchWhitelist();
        }
    }

    private void fetchWhitelist() {
    }
}
