/*
 * Keeps one number from 0 to 99 for each install. It is drawn at random on first use, saved in the
 * generic config SharedPreferences and cached in memory. getRandomId loads or creates it under the
 * class lock, and setRandomId overwrites both the cache and the stored value.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.config.OverridableConfig;

import java.util.Random;

public class RandomIdStore {

    private static final String SHARED_RANDOM_ID = "key_random_id";

    private static volatile int cachedId = -1;

    public static int getRandomId() {
        // This is a fast path that skips the lock; cachedId is volatile, so a value written under
        // the lock is seen here.
        if (cachedId >= 0) {
            return cachedId;
        }
        synchronized (RandomIdStore.class) {
            if (cachedId >= 0) {
                return cachedId;
            }
            SharedPreferences sp = GlobalConfig.getAppContext().getSharedPreferences(OverridableConfig.GENERIC_CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE);
            int id = sp.getInt(SHARED_RANDOM_ID, -1);
            // A missing key (-1), or a stored value outside 0..99 such as 150, is replaced by a
            // fresh draw that is saved at once.
            if (id < 0 || id >= 100) {
                id = new Random(SystemClock.uptimeMillis()).nextInt(100);
                sp.edit().putInt(SHARED_RANDOM_ID, id).apply();
            }
            cachedId = id;
            onRandomIdChanged();
            return cachedId;
        }
    }

    public static void setRandomId(int id) {
        synchronized (RandomIdStore.class) {
            // Values above 99 are clamped, so 250 becomes 99. Negative values are stored
            // unchanged, and getRandomId then treats them as unset and draws a new id.
            if (id >= 100) {
                id = 99;
            }
            cachedId = id;
            SharedPreferences sp = GlobalConfig.getAppContext().getSharedPreferences(OverridableConfig.GENERIC_CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE);
            sp.edit().putInt(SHARED_RANDOM_ID, id).apply();
            onRandomIdChanged();
        }
    }

    private static void onRandomIdChanged() {
    }

}
