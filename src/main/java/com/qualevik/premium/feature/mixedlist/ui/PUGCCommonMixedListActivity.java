package com.qualevik.premium.feature.mixedlist.ui;

import com.alvatix.premium.activity.CommonMixedListActivity;

/** The list screen PugcUriRouter opens for feed-stream, creator and other "/list/" links. */
public class PUGCCommonMixedListActivity extends CommonMixedListActivity {
}
