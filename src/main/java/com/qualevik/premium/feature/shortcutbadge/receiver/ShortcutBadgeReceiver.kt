/*
 * On each broadcast, injects its uploader through the application's service locator; onReceive
 * does nothing else.
 */
package com.qualevik.premium.feature.shortcutbadge.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.ServiceLocator
import app.core.Uploader
import javax.inject.Inject

/**
 * Receives the broadcasts that update the launcher icon's badge.
 */
class ShortcutBadgeReceiver : BroadcastReceiver() {

    @Inject
    lateinit var uploader: Uploader

    override fun onReceive(context: Context, intent: Intent) {
        (ServiceLocator.getService<Any>(context.applicationContext) as Injector).injectShortcutBadgeReceiver(this)
    }

    /**
     * The object ServiceLocator returns must implement this, or the cast in onReceive throws
     * ClassCastException.
     */
    interface Injector {
        fun injectShortcutBadgeReceiver(receiver: ShortcutBadgeReceiver)
    }
}
