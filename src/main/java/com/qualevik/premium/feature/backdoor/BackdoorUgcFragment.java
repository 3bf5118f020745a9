package com.qualevik.premium.feature.backdoor;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

/** The debug list of uploaded videos at "/list/backdoor/ugc". */
public class BackdoorUgcFragment extends NetworkMixedListFragment {
}
