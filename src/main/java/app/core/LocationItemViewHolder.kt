/*
 * RecyclerView holder that casts its view to SelectLocationItemView once, throwing for any other
 * view, and forwards each bind's position and location.
 */
package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.location.entity.Location
import com.qualevik.premium.feature.ugc.view.location.SelectLocationItemView

class LocationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val locationView = itemView as SelectLocationItemView

    fun bind(position: Int, location: Location) {
        locationView.bind(position, location)
    }
}
