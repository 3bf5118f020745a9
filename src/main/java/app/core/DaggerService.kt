package app.core

import android.content.Context

/**
 * Typed lookup of the DI component that the application hands out through ServiceLocator.
 */
object DaggerService {
    @JvmStatic
    fun <T> get(context: Context): T = ServiceLocator.getService(context)
}
