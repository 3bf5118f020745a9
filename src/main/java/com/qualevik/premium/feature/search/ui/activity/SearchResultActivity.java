package com.qualevik.premium.feature.search.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alvatix.premium.activity.BaseMixedListActivity;
import com.qualevik.premium.feature.search.ui.view.ActionBarSearchManager;
import com.qualevik.premium.feature.search.ui.view.ActionBarSearchView;
import com.vstatus.premium.R;

import app.core.AppNavigator;
import app.core.FragmentInfo;
import app.core.SearchViewProvider;

/**
 * The results of a search that a "/list/search_result" link names (its "query" parameter): the
 * query in the search bar, and the result list that the card router picks for the link. A tap on
 * the bar goes back to the search screen with the query, the bar's close button with none.
 */
public class SearchResultActivity extends BaseMixedListActivity implements SearchViewProvider {
  private ActionBarSearchView searchView;

  @NonNull
  @Override
  public ActionBarSearchView getSearchView() {
    if (searchView == null) {
      searchView = new ActionBarSearchView(this);
    }
    return searchView;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hot_search);
    setSupportActionBar((Toolbar) findViewById(R.id.search_toolbar));
    Uri data = getIntent().getData();
    String query = data == null ? null : data.getQueryParameter("query");
    ActionBarSearchManager.Companion.create(this).attachSearchViewProvider(this)
        .setSearchText(query == null ? "" : query)
        .setSearchClickListener(v -> AppNavigator.openHotSearch(this, query, true))
        .setOnCloseListener(() -> AppNavigator.openHotSearch(this, null, true));
    if (savedInstanceState != null) {
      return;
    }
    FragmentInfo info = launcher.createListRoute(query, getIntent());
    if (info == null) {
      finish();
      return;
    }
    Fragment fragment = getSupportFragmentManager().getFragmentFactory()
        .instantiate(getClassLoader(), info.getFragmentClass().getName());
    fragment.setArguments(info.getArgs());
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.search_content, fragment)
        .commitNow();
  }

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }
}
