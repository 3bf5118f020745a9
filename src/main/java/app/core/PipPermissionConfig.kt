package app.core

import android.content.Context
import android.provider.Settings

/**
 * Window playback draws over other apps. This tells whether the guide asking for that permission
 * is worth showing, and counts how often it was shown.
 */
object PipPermissionConfig {
    private const val PREFS = "pip_permission"
    private const val KEY_GUIDE_SHOWN_COUNT = "KEY_PERMISSION_GUIDE_SHOWN_COUNT"

    /** Only while the app may not yet draw over other apps. */
    @JvmStatic
    fun canShowPermissionGuide(context: Context): Boolean = !Settings.canDrawOverlays(context)

    @JvmStatic
    fun getPermissionGuideShownCount(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_GUIDE_SHOWN_COUNT, 0)

    @JvmStatic
    fun recordPermissionGuideShown(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit().putInt(KEY_GUIDE_SHOWN_COUNT, prefs.getInt(KEY_GUIDE_SHOWN_COUNT, 0) + 1).apply()
    }
}
