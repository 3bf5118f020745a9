/*
 * Card view holder that adds location details to an aspect-ratio card. After the base class finds
 * its views, it wires click handlers: the source icon and name open the creator, and the city
 * label requests location permission. Each bind chooses a display by permission state. With
 * permission, it shows the distance between the device and the video location and hides the city.
 * Without permission, it hides the distance and shows the city part of the video's location name.
 */
package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.ui.viewholder.AspectRatioViewHolder
import com.qualevik.premium.feature.location.ui.activity.LocationPermissionApplicantActivity
import com.trello.rxlifecycle.components.RxFragment
import com.brarofen.base.R
import com.brarofen.base.utils.TextUtil
import kotlinx.android.synthetic.main.card_staggered_same_city.view.*

class SearchLocationViewHolder(
    fragment: RxFragment,
    view: View,
    listener: CardClickListener
) : AspectRatioViewHolder(fragment, view, listener) {

    override fun findViews(type: Int, view: View) {
        super.findViews(type, view)
        applyAspectRatio()
    }

    private fun applyAspectRatio() {
        itemView.source_icon.setOnClickListener {
            navigateToCreator()
        }
        itemView.source_name.setOnClickListener {
            navigateToCreator()
        }

        // Requests location permission, passing a cancel message taken from resources along with
        // fixed values for the other arguments.
        itemView.tv_city.setOnClickListener {
            LocationPermissionApplicantActivity.requestLocation(
                fragment,
                1,
                "my_city",
                fragment.getString(
                    R.string.same_city_location_permission_cancel_message
                ),
                "video_city"
            )
        }
    }

    override fun bindCard(card: Card?) {
        super.bindCard(card)
        // Checked on every bind, so if permission is granted later, a recycled card switches to
        // the distance view on its next bind.
        if (LocationManager.isLocationPermissionGranted(context)) {
            updateDistance()
        } else {
            updateCityFromLocation()
        }
    }

    private fun updateDistance() {
        // Both positions are needed: if the device location state or the video location is
        // missing, both distance views are hidden.
        val coordinate = LocationManager.getLocationState()?.coordinate
        val videoLocation = videoDetailInfo()?.location
        if (coordinate != null && videoLocation != null) {
            itemView.iv_distance.visibility = View.VISIBLE
            itemView.tv_distance.visibility = View.VISIBLE
            itemView.tv_distance.text = TextUtil.formatLatitudeLongitudeToDistance(
                coordinate.latitude, coordinate.longitude,
                videoLocation.latitude, videoLocation.longitude
            )
        } else {
            itemView.iv_distance.visibility = View.GONE
            itemView.tv_distance.visibility = View.GONE
        }
        // The city label is always hidden in this branch, since the distance takes its place.
        itemView.tv_city.visibility = View.GONE
    }

    private fun updateCityFromLocation() {
        itemView.iv_distance.visibility = View.GONE
        itemView.tv_distance.visibility = View.GONE

        val videoLocation = videoDetailInfo()?.location
        val locationName = videoLocation?.name
        if (locationName.isNullOrEmpty()) {
            itemView.tv_city.visibility = View.GONE
        } else {
            // The city is the text before the first comma: "Paris, France" shows "Paris >". A name
            // with no comma, or one that starts with a comma, hides the label.
            val commaIndex = locationName.indexOf(',')
            if (commaIndex == -1) {
                itemView.tv_city.visibility = View.GONE
            } else {
                val city = locationName.substring(0, commaIndex)
                if (city.isNotEmpty()) {
                    itemView.tv_city.visibility = View.VISIBLE
                    itemView.tv_city.text = "$city >"
                } else {
                    itemView.tv_city.visibility = View.GONE
                }
            }
        }
    }

    private fun navigateToCreator() {
        // Does nothing when the video info or its creator id is missing; the video id and scene
        // may be null.
        val creatorId = videoDetailInfo()?.creatorId
        if (creatorId != null) {
            val videoId = videoDetailInfo()?.videoId
            val intent = IntentFactory.createCreatorIntent(
                creatorId,
                "my_city",
                videoId,
                "avatar",
                videoDetailInfo()?.scene
            )
            // Passes the intent, with the bound card, to the shared card click listener.
            actionListener.handleCardIntent(context, card, intent)
        }
    }

    companion object
}
