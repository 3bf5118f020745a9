package com.qualevik.premium.feature.samecity.fragment

import com.alvatix.premium.fragment.BaseFragment

/**
 * The videos from the user's city, opened by PugcUriRouter for /list/video/same_city.
 */
class SameCityListFragment : BaseFragment()
