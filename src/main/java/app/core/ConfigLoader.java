/*
 * Runs Config.preloadPrefs on a background thread at most once; the synchronized flag check makes
 * later or concurrent calls return at once.
 */
package app.core;

import com.alvatix.premium.configs.Config;

public class ConfigLoader {
    private static boolean configStarted;

    public static synchronized void startConfigLoad() {
        if (configStarted) {
            return;
        }
        configStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Config.preloadPrefs();
            }
        }).start();
    }
}
