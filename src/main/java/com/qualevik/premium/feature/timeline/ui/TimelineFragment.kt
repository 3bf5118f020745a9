package com.qualevik.premium.feature.timeline.ui

import com.alvatix.premium.fragment.BaseFragment

/**
 * The videos of the creators the user follows, opened by PugcUriRouter for /list/self/timeline.
 */
class TimelineFragment : BaseFragment()
