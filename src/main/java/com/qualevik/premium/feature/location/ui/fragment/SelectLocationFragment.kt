/*
 * Lists places near the device and lets the user pick one as the app's location. onViewCreated
 * injects the fields, attaches an adapter that reads the places list, and refreshes the
 * coordinate. It then either shows the empty label at once or queries the same-city source,
 * appending the results to places on the main thread and redrawing the adapter. A tap goes through
 * choose, which stores the place and finishes the host activity with RESULT_OK.
 */
package com.qualevik.premium.feature.location.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.LocationItemViewHolder
import app.core.LocationManager
import app.core.SameCitySource
import app.core.ServiceLocator
import com.alvatix.premium.fragment.BaseFragment
import com.qualevik.location.entity.Location
import com.qualevik.premium.feature.ugc.view.location.SelectLocationItemView
import com.vstatus.premium.R
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

/**
 * The list of places from which the user picks a location: the cities near the device's last fix
 * (the same-city API), none without the location permission. A tap makes the place the app's location and closes the screen with it
 * (extra "location").
 */
class SelectLocationFragment : BaseFragment() {

    interface Injector {
        fun inject(fragment: SelectLocationFragment)
    }

    @Inject
    lateinit var location: LocationManager

    @Inject
    lateinit var nearbyCities: SameCitySource

    /**
     * Backing list of the adapter. Only the nearby-cities result fills it, so it stays empty when
     * that request fails or never runs.
     */
    private val places = ArrayList<Location>()

    override fun getLayoutResId(): Int = R.layout.fragment_select_location

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (ServiceLocator.getService<Any>(requireContext()) as Injector).inject(this)
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.adapter = object : RecyclerView.Adapter<LocationItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                LocationItemViewHolder(SelectLocationItemView(parent.context))

            override fun onBindViewHolder(holder: LocationItemViewHolder, position: Int) {
                holder.bind(position, places[position])
                holder.itemView.setOnClickListener { choose(places[position]) }
            }

            override fun getItemCount() = places.size
        }
        val empty = view.findViewById<View>(R.id.tv_no_location)
        // The refresh is asked for before the state is read. A null coordinate, or a missing
        // permission, ends the setup here with only the empty label shown.
        LocationManager.updateCoordinate(requireContext())
        val here = LocationManager.getLocationState()?.coordinate
        if (here == null || !LocationManager.isLocationPermissionGranted(context)) {
            empty.visibility = View.VISIBLE
            return
        }
        // Each city becomes a Location at the device's own coordinates, named after the city. The
        // error path only shows the empty label.
        nearbyCities.getNearbyCities(here.latitude, here.longitude)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ cities ->
                cities.mapTo(places) { Location(here.latitude, here.longitude, "", it.name, it.name) }
                list.adapter?.notifyDataSetChanged()
                empty.visibility = if (places.isEmpty()) View.VISIBLE else View.GONE
            }, { empty.visibility = View.VISIBLE })
    }

    private fun choose(place: Location) {
        LocationManager.chooseLocation(place)
        // The chosen place goes back to the host activity's caller under the extra "location".
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("location", place))
        requireActivity().finish()
    }
}
