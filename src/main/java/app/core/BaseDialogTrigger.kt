package app.core

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.tordevio.premium.core.popupcoordinator.ConditionMatchStrategy
import com.tordevio.premium.core.popupcoordinator.IPopElement
import com.tordevio.premium.core.popupcoordinator.PopCoordinator

/**
 * A popup that PopCoordinator shows on one screen. Subclasses add the lifecycle states and events
 * that let it fire, its enable flag and display conditions, and how it shows; they call dismiss()
 * once the popup is gone so the next one may show.
 */
abstract class BaseDialogTrigger @JvmOverloads constructor(
    protected val activity: AppCompatActivity,
    protected val condition: PopupCondition = PopupCondition()
) : IPopElement {

    internal var coordinator: PopCoordinator? = null

    private val lifecycleStates: Set<Lifecycle.State> by lazy {
        condition.lifecycleStates.also { addLifecycleStates(it) }
    }
    private val triggerEvents: Set<String> by lazy {
        condition.triggerEvents.also { addTriggerEvents(it) }
    }

    protected open fun addLifecycleStates(states: MutableSet<Lifecycle.State>) {
    }

    protected open fun addTriggerEvents(events: MutableSet<String>) {
    }

    protected open fun getMatchStrategy(): ConditionMatchStrategy =
        ConditionMatchStrategy.LIFECYCLE_AND_CONDITION

    override fun isEnabled(): Boolean = true

    override fun checkDisplayConditions(): Boolean = true

    /** Whether a waiting popup of this kind may be dropped once another popup shows. */
    open fun isCancelable(): Boolean = false

    internal fun matches(state: Lifecycle.State, event: String?): Boolean {
        val stateMatched = lifecycleStates.any { state.isAtLeast(it) }
        val eventMatched = event != null && event in triggerEvents
        return getMatchStrategy().matches(lifecycleStates.isNotEmpty(), stateMatched, triggerEvents.isNotEmpty(), eventMatched)
    }

    override fun dismiss() {
        coordinator?.onDismissed(this)
    }
}
