/*
 * Contract for opening the creation center from a given Android Context.
 */
package app.core

import android.content.Context

interface CreatorCenterLauncher {
    fun openCreationCenter(context: Context)
}
