/*
 * RecyclerView holder that casts its view to FilterItemView when built, so any other view type
 * throws; each bind forwards the position, asset and optional callback.
 */
package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.premium.feature.ugc.data.NvAsset
import com.qualevik.premium.feature.ugc.view.filter.FilterItemView

class FilterItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val filterView = itemView as FilterItemView

    fun bind(position: Int, nvAsset: NvAsset, callback: FilterItemCallback?) {
        filterView.bind(position, nvAsset, callback)
    }
}
