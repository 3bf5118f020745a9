package app.core

import androidx.lifecycle.Lifecycle

/**
 * When a popup trigger may fire: the lifecycle states and the trigger events it waits for. The
 * trigger adds its own to these in its constructor.
 */
class PopupCondition(
    val lifecycleStates: MutableSet<Lifecycle.State> = mutableSetOf(),
    val triggerEvents: MutableSet<String> = mutableSetOf()
)
