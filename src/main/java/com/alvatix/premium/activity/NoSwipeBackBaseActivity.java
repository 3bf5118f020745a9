package com.alvatix.premium.activity;

import com.tordevio.base.BaseActivity;

/**
 * A screen that swiping does not close.
 */
public class NoSwipeBackBaseActivity extends BaseActivity {
}
