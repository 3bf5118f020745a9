package com.qualevik.premium.feature.advert

/**
 * Stand-in: the pop element that shows the splash ad. The ad service is not rebuilt, so it shows
 * nothing; the popup reporter only needs its class name.
 */
class SplashAdPopElement
