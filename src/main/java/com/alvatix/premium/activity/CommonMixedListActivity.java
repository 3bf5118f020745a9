package com.alvatix.premium.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.core.FragmentInfo;

/**
 * Shows the list that a "/list/..." link names: the card router picks the fragment for the
 * intent's data, and the "title" extra, when given, titles the screen.
 */
public class CommonMixedListActivity extends BaseMixedListActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String title = getIntent().getStringExtra("title");
    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    }
    if (savedInstanceState != null) {
      return;
    }
    FragmentInfo info = launcher.createListRoute(title, getIntent());
    if (info == null) {
      finish();
      return;
    }
    Fragment fragment = getSupportFragmentManager().getFragmentFactory()
        .instantiate(getClassLoader(), info.getFragmentClass().getName());
    fragment.setArguments(info.getArgs());
    getSupportFragmentManager().beginTransaction()
        .replace(android.R.id.content, fragment)
        .commitNow();
  }
}
