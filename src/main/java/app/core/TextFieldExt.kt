package app.core

import android.view.View

/** Tells the action each time the view gains or loses focus. */
fun View.setOnFocusChange(action: (Boolean) -> Unit) {
    setOnFocusChangeListener { _, hasFocus -> action(hasFocus) }
}

/** The text cut to at most length characters. */
fun String.truncate(length: Int): String = take(length)
