package com.qualevik.premium.feature.search.ui.activity;

import com.alvatix.premium.activity.CommonMixedListActivity;

/** The list of search results that a "/list/search_result" link names. */
public class SearchResultActivity extends CommonMixedListActivity {
}
