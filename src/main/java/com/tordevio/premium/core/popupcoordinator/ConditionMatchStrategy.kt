package com.tordevio.premium.core.popupcoordinator

/**
 * How a trigger's lifecycle states and trigger events combine before its display conditions are
 * checked.
 */
enum class ConditionMatchStrategy {
    /** Each kind the trigger names (lifecycle states, events) must match, then the display conditions. */
    LIFECYCLE_AND_CONDITION,

    /** A lifecycle state or a trigger event, either one, then the display conditions must hold. */
    LIFECYCLE_OR_CONDITION_OR_CONDITION;

    fun matches(hasStates: Boolean, stateMatched: Boolean, hasEvents: Boolean, eventMatched: Boolean): Boolean =
        when (this) {
            LIFECYCLE_AND_CONDITION ->
                (hasStates || hasEvents) && (!hasStates || stateMatched) && (!hasEvents || eventMatched)
            LIFECYCLE_OR_CONDITION_OR_CONDITION -> stateMatched || eventMatched
        }
}
