/*
 * Base RecyclerView holder for feedback form rows that keeps the title view each row layout
 * provides and the item last bound to the row.
 */
package app.core

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.feedback.model.FeedbackConfigIssueItem

internal open class IssueItemHolder(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    /**
     * FeedbackIssueItemAdapter sets this on every bind, and it stays null before the first bind.
     */
    var itemData: FeedbackConfigIssueItem? = null
}
