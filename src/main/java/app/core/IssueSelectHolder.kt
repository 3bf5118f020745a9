package app.core

import android.view.View
import android.widget.TextView

/** A form field answered by picking one of its options; shows the chosen one. */
internal class IssueSelectHolder(itemView: View) : IssueItemHolder(itemView) {
    val option: TextView = itemView.findViewById(R.id.option)
}
