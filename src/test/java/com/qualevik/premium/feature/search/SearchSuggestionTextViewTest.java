/*
 * Checks with Robolectric that SearchSuggestionTextView reports typed text to its suggestion
 * listener only while search is enabled. Text set while search is disabled is dropped, and it is
 * not replayed when search is turned back on.
 */
package com.qualevik.premium.feature.search;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.qualevik.premium.feature.search.ui.view.SearchSuggestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionTextViewTest {

  @Test
  public void typingAsksForSuggestionsOnlyWhileSearchIsEnabled() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    SearchSuggestionTextView view = new SearchSuggestionTextView(activity);
    List<String> queries = new ArrayList<>();
    // Collecting the queries in a list keeps their order, so the equality check below also shows
    // that nothing arrives out of sequence.
    view.setOnRequestSuggestionListener(queries::add);

    view.setText("ca");
    view.setSearchEnabled(false);
    view.setText("cat");
    view.setSearchEnabled(true);
    view.setText("cats");

    assertEquals(List.of("ca", "cats"), queries);
  }
}
