package com.qualevik.premium.feature.explore.ui;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

/** The explore list at "/list/explore". */
public class ExploreFragment extends NetworkMixedListFragment {
}
