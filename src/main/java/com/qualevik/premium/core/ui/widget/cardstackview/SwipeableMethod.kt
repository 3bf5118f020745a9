package com.qualevik.premium.core.ui.widget.cardstackview

/** Whether cards are swiped by a finger, by code, both or neither. */
enum class SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    fun canSwipeManually(): Boolean = this == AutomaticAndManual || this == Manual
}
