/*
 * Adds spacing around each item in units of 4dp. The top is always three units. The first item
 * gets three units on the left, the last gets three on the right, and every other side gets one
 * unit.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private val context: Context): RecyclerView.ItemDecoration() {

    private val spacing: Int

    init {
        // Converted once to pixels. At a density of 2 this gives 8px, so the first item gets left
        // 24 and right 8, middle items get 8 and 8, and the last gets 8 and 24.
        this.spacing = DimensionUtil.dpToPx(context, 4)
    }

    // First and last items get a wider outer margin
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = spacing * 3

        val itemCount = parent.adapter?.itemCount ?: 0
        val itemPosition = parent.getChildAdapterPosition(view)

        // A list with a single item matches this branch, so that item gets a wide left side and a
        // narrow right side.
        if (itemPosition == 0) {
            outRect.left = spacing * 3
            outRect.right = spacing

        } else if (itemPosition == itemCount - 1) {
            outRect.left = spacing
            outRect.right = spacing * 3

        } else {
            outRect.right = spacing
            outRect.left = spacing
        }
    }
}
