/*
 * Holds a free-text form field and copies what is typed into the bound item's answer.
 */
package app.core

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/** A form field answered with free text. */
internal class IssueInputHolder(itemView: View) : IssueItemHolder(itemView) {
    val input: TextView = itemView.findViewById(R.id.input)

    init {
        // What is typed is the field's answer.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit. If no item is bound, the text is dropped, and a null
                // Editable stores null.
                itemData?.optionValue = s?.toString()
            }
        })
    }
}
