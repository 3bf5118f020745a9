package com.alvatix.premium.activity;

import android.os.Bundle;

import com.tordevio.base.BaseActivity;

/**
 * A screen that the user can close by swiping it away.
 */
public class BaseSwipeBackActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSwipeBackEnable(true);
  }
}
