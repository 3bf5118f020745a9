/*
 * Decides whether now falls on the same day as the first-use time, which markFirstUse writes once
 * to the config store.
 */
package app.core

import android.content.Context

/**
 * Tracks whether the app is used on the day of its first use
 */
object FirstUseTracker {
    fun isFirstUse(context: Context): Boolean {
        val localCfg = ServiceLocator.getService<AppComponent>(context.applicationContext).getConfigStore()
        val firstUseTime = localCfg.getLong2("KEY_FIRST_USE_TIME", 0)
        // A stored 0 means markFirstUse has not run yet, so it counts as first use; otherwise
        // diffDays must report 0 days.
        return if (firstUseTime == 0L) {
            true
        } else DateTimeUtils.diffDays(
            System.currentTimeMillis(),
            firstUseTime
        ) == 0
    }

    fun markFirstUse(context: Context) {
        val localCfg = ServiceLocator.getService<AppComponent>(context.applicationContext).getConfigStore()
        val firstUseTime = localCfg.getLong2("KEY_FIRST_USE_TIME", 0)
        // Writes only while unset, so later calls keep the earliest time.
        if(firstUseTime == 0L) {
            localCfg.putLong2("KEY_FIRST_USE_TIME", System.currentTimeMillis())
        }
    }
}
