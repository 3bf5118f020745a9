package app.core

import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.TextView

/** A form field answered by picking one of its options; shows the chosen one. */
internal class IssueSelectHolder(itemView: View) : IssueItemHolder(itemView) {
    val option: TextView = itemView.findViewById(R.id.option)

    init {
        // A tap offers the field's options; the one picked is its answer.
        option.setOnClickListener {
            val options = itemData?.options?.toTypedArray() ?: return@setOnClickListener
            AlertDialog.Builder(itemView.context)
                .setItems(options) { _, which ->
                    itemData?.optionValue = options[which]
                    option.text = options[which]
                }
                .show()
        }
    }
}
