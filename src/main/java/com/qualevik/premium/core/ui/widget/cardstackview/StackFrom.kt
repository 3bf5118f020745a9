package com.qualevik.premium.core.ui.widget.cardstackview

/** The side the cards under the top card peek out from. */
enum class StackFrom {
    None, Top, Bottom, Left, Right
}
