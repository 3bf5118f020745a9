package app.core

import android.view.View
import android.widget.TextView

/** A form field answered with free text. */
internal class IssueInputHolder(itemView: View) : IssueItemHolder(itemView) {
    val input: TextView = itemView.findViewById(R.id.input)
}
