/*
 * Renders the form fields of a feedback issue in a RecyclerView and picks one of two row layouts
 * per item: a selection row when the item has options and a text input row otherwise. Both holders
 * share the title view from IssueItemHolder and keep the bound item. Each holder shows the item's
 * optionValue in its own view.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.feedback.model.FeedbackConfigIssueItem

internal class FeedbackIssueItemAdapter : RecyclerView.Adapter<IssueItemHolder>() {

    companion object {
        private const val TYPE_INPUT = 0
        private const val TYPE_SELECT = 1
    }

    private var items: List<FeedbackConfigIssueItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SELECT) {
            val view = inflater.inflate(R.layout.item_feedback_issue_select, parent, false)
            IssueSelectHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_feedback_issue_input, parent, false)
            IssueInputHolder(view)
        }
    }

    override fun onBindViewHolder(holder: IssueItemHolder, position: Int) {
        val data = items?.getOrNull(position) ?: return
        val title = data.title
        // A null title clears the text. Otherwise formatText receives the required flag along with
        // the title.
        holder.title.text = if (title != null) {
            title.formatText(required = data.required)
        } else {
            null
        }
        // The holder keeps the bound item, so code that holds the holder can reach the field it
        // shows.
        holder.itemData = data
        if (holder is IssueInputHolder) {
            holder.input.text = data.optionValue
        } else if (holder is IssueSelectHolder) {
            holder.option.text = data.optionValue
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = items?.getOrNull(position)
        // A missing item, or a null or empty options list, gives TYPE_INPUT. For example, an item
        // with two options gives TYPE_SELECT.
        return if (data?.options.isNullOrEmpty()) TYPE_INPUT else TYPE_SELECT
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Replaces the whole list and redraws every row, and null shows no rows.
     */
    fun setItems(items: List<FeedbackConfigIssueItem>?) {
        this.items = items
        notifyDataSetChanged()
    }
}
