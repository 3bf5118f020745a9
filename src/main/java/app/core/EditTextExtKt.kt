/*
 * EditText extensions: one forwards every text change to a lambda and returns the same view for
 * chaining, the other moves the cursor to the end of the text.
 */
package app.core

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.doOnTextChanged(action: (CharSequence?) -> Unit): EditText {
    addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The lambda gets the whole new text, not the changed range, and the before and after
            // callbacks do nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                action.invoke(s)
            }
        })
    return this
}

fun EditText.setSelectionEnd() {
    setSelection(text.length)
}
