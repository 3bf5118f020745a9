package com.qualevik.premium.feature.topic.ui

import com.alvatix.premium.fragment.BaseFragment

/**
 * A list of topics.
 */
class TopicListFragment : BaseFragment()
