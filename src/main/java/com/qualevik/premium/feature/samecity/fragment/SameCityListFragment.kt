package com.qualevik.premium.feature.samecity.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AdapterFactory
import app.core.ActivityComponent
import app.core.LocationManager
import app.core.LocationPermissionGuide
import app.core.SameCitySource
import app.core.SameCityStore
import app.core.ServiceLocator
import app.core.SameCityCardSection
import app.core.UriUtils
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject
import rx.Observable

/**
 * The videos from the user's city, opened by PugcUriRouter for /list/video/same_city: the selected
 * city's videos in the same-city layout (SameCityCardSection), each with its city or distance. With no city selected yet, the first page asks
 * the same-city API for the cities near the device's location and selects the nearest; without the
 * location permission the list stays empty and the permission guide is offered, and once it is
 * granted the list loads again.
 */
class SameCityListFragment : NetworkMixedListFragment() {

    @Inject
    lateinit var cityStore: SameCityStore

    @Inject
    lateinit var nearbyCities: SameCitySource

    private val layout = SameCityCardSection()
    private var permitted = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (ServiceLocator.getService<Any>(context) as ActivityComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageUrl = UriUtils.toApiUrl(pageUrl)
        permitted = LocationManager.isLocationPermissionGranted(context)
    }

    override fun createLayoutManager(ctx: Context): RecyclerView.LayoutManager = layout.createLayoutManager(ctx)

    override fun createDataFactory(context: Context): AdapterFactory.AdapterBuilder =
        layout.createAdapter(context, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.applyDecoration(recyclerView!!)
    }

    override fun onResume() {
        super.onResume()
        val granted = LocationManager.isLocationPermissionGranted(context)
        if (granted && !permitted) {
            permitted = true
            resetLoadError(true, true)
        } else if (!granted) {
            LocationPermissionGuide(requireActivity()).takeIf { it.shouldShow() && !it.isConsumed() }?.show()
        }
    }

    override fun loadPage(ignoreLocalCache: Boolean, item: Int): Observable<ListPageResponse>? {
        val page = super.loadPage(ignoreLocalCache, item) ?: return null
        if (!isFirstPage()) {
            return page
        }
        return cityStore.getCurrentCity().flatMap { city ->
            if (city != null) page else selectNearestCity().flatMap { page }
        }
    }

    private fun selectNearestCity(): Observable<Unit> {
        if (!LocationManager.isLocationPermissionGranted(context)) {
            return Observable.just(Unit)
        }
        LocationManager.updateCoordinate(requireContext())
        val coordinate = LocationManager.getLocationState()?.coordinate ?: return Observable.just(Unit)
        return nearbyCities.getNearbyCities(coordinate.latitude, coordinate.longitude)
            .flatMap { cities -> if (cities.isEmpty()) Observable.just(Unit) else cityStore.saveCity(cities[0]) }
    }
}
