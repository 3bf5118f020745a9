package app.core

import android.widget.EditText

object TextInputHelper {
    /** Moves the cursor behind the last character, e.g. after a prefilled value. */
    @JvmStatic
    fun placeCursorAtEnd(editText: EditText) {
        editText.setSelection(editText.text?.length ?: 0)
    }
}
