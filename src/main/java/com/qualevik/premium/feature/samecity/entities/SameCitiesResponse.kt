package com.qualevik.premium.feature.samecity.entities

/**
 * The cities near a position (SameCityApi), nearest first.
 */
class SameCitiesResponse(val cities: List<SameCity>? = null)
