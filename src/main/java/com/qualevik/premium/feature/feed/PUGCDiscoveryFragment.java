package com.qualevik.premium.feature.feed;

import com.alvatix.premium.fragment.DiscoveryFragment;

/** The feed stream at "/list/feedStream". */
public class PUGCDiscoveryFragment extends DiscoveryFragment {
}
