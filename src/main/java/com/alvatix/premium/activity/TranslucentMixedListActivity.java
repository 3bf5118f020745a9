package com.alvatix.premium.activity;

/**
 * The list screen for special and similar-video lists, shown over the screen that opened it
 * (its theme in the manifest is translucent).
 */
public class TranslucentMixedListActivity extends CommonMixedListActivity {
}
