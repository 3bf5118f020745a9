package com.tordevio.premium.core.popupcoordinator

import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.core.BaseDialogTrigger
import java.util.WeakHashMap

/**
 * Shows one screen's popups one at a time: submitted requests wait, highest priority first, until
 * their trigger's lifecycle state or event comes and the trigger is enabled and its conditions
 * hold; a request older than its timeout (ms) is dropped.
 */
class PopCoordinator private constructor(private val activity: AppCompatActivity) {

    private val pending = ArrayList<PopRequest>()
    private var showing: PopRequest? = null

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                pending.clear()
                showing = null
                coordinators.remove(activity)
            } else {
                dispatch(activity.lifecycle.currentState, null)
            }
        })
    }

    fun newPopRequest(): PopRequest = PopRequest()

    /** Hands a trigger event (such as "EVENT_AFTER_LOGIN_FROM_ME") to the waiting popups. */
    fun postEvent(event: String) = dispatch(activity.lifecycle.currentState, event)

    internal fun onDismissed(trigger: BaseDialogTrigger) {
        if (showing?.trigger === trigger) {
            showing = null
            dispatch(activity.lifecycle.currentState, null)
        }
    }

    private fun dispatch(state: Lifecycle.State, event: String?) {
        if (showing != null) return
        val now = SystemClock.elapsedRealtime()
        pending.removeAll { now - it.submittedAt > it.timeout }
        for (request in pending.sortedByDescending { it.priority }) {
            val trigger = request.trigger ?: continue
            if (!trigger.matches(state, event)) continue
            if (!trigger.isEnabled() || !trigger.checkDisplayConditions()) continue
            pending.remove(request)
            showing = request
            if (trigger.showPopup(null, null)) {
                // Popups that may be cancelled give way to the one now shown.
                pending.removeAll { it.trigger?.isCancelable() == true }
                return
            }
            showing = null
        }
    }

    inner class PopRequest {
        internal var priority = 0
        internal var timeout = Int.MAX_VALUE.toLong()
        internal var trigger: BaseDialogTrigger? = null
        internal var submittedAt = 0L

        fun setPriority(priority: Int) = apply { this.priority = priority }

        fun setTimeout(timeout: Int) = apply { this.timeout = timeout.toLong() }

        fun setTrigger(trigger: BaseDialogTrigger) = apply { this.trigger = trigger }

        fun submit() {
            val trigger = trigger ?: return
            trigger.coordinator = this@PopCoordinator
            submittedAt = SystemClock.elapsedRealtime()
            pending.add(this)
            dispatch(activity.lifecycle.currentState, null)
        }
    }

    companion object {
        private val coordinators = WeakHashMap<AppCompatActivity, PopCoordinator>()

        @JvmStatic
        fun with(activity: AppCompatActivity): PopCoordinator =
            coordinators.getOrPut(activity) { PopCoordinator(activity) }
    }
}
