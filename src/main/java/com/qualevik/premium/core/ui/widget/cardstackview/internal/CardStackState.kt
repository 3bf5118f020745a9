package com.qualevik.premium.core.ui.widget.cardstackview.internal

/** Where the top card of a stack is: its position and how far it has been dragged. */
class CardStackState {
    enum class Status {
        Idle, Dragging, ManualSwipeAnimating, AutomaticSwipeAnimating
    }

    var status = Status.Idle
    var topPosition = 0
    var dx = 0
    var dy = 0
}
