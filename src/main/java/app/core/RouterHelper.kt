package app.core

import android.content.Context
import android.content.Intent

/** Opens an in-app intent the way the card lists do, through their router. */
object RouterHelper {

    @JvmStatic
    fun route(context: Context, router: CardViewHolderFactory, intent: Intent): Boolean =
        router.handleCardIntent(context, null, intent)
}
