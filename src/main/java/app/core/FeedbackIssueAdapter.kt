/*
 * Shows feedback issue types as a single-choice radio list in a RecyclerView and reports the
 * chosen issue to a listener. updateIssues replaces the data and the selection together. A row
 * click moves the stored position, refreshes the old and new rows, and then calls the listener.
 * Binding checks the radio only on the row whose position matches the stored one.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.feedback.model.FeedbackConfigIssue

internal class FeedbackIssueAdapter :
        RecyclerView.Adapter<FeedbackIssueAdapter.IssueViewHolder>() {

    var listener: OnIssueSelectedListener? = null
    private var issues: List<FeedbackConfigIssue>? = null
    /**
     * NO_POSITION (-1) means nothing is chosen, and updateIssues defaults to the same -1.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    private fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    private fun setIssues(list: List<FeedbackConfigIssue>?) {
        this.issues = list
        notifyDataSetChanged()
    }

    /**
     * Replaces the issue list and the selection in one step. A position outside the list leaves
     * every radio unchecked, because binding only compares real row positions.
     */
    fun updateIssues(list: List<FeedbackConfigIssue>?, selectedPosition: Int = -1) {
        setIssues(list)
        setSelectedPosition(selectedPosition)
        notifyDataSetChanged()
    }

    inner class IssueViewHolder(
            itemView: View
    ) :RecyclerView.ViewHolder(itemView) {

        val radio: RadioButton = itemView.findViewById(R.id.radio)

        init {
            itemView.setOnClickListener { v: View ->
                if (selectedPosition == adapterPosition) {
                    return@setOnClickListener
                }
                // The old position is saved before setSelectedPosition overwrites it, so that row
                // can be redrawn unchecked. For example, moving the choice from 2 to 5 refreshes
                // rows 5 and 2.
                val lastPosition = selectedPosition
                setSelectedPosition(adapterPosition)
                notifyItemChanged(selectedPosition)
                if (lastPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(lastPosition)
                }
                // The listener is skipped when the list is null or when the new position has no
                // item.
                val data = issues?.getOrNull(selectedPosition) ?: return@setOnClickListener
                listener?.onIssueSelected(data, selectedPosition, v)
            }
        }
    }

    /**
     * Receives the chosen issue, its adapter position and the row view that was tapped.
     */
    interface OnIssueSelectedListener {
        fun onIssueSelected(data: FeedbackConfigIssue, position: Int, view: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feedback_issue, parent, false)
        return IssueViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: IssueViewHolder, position: Int) {
        val data = issues?.getOrNull(position) ?: return
        holder.radio.text = data.title
        holder.radio.isChecked = position == selectedPosition
    }

    override fun getItemCount(): Int {
        return issues?.size ?: 0
    }
}
