/*
 * Removes cards that the device or the user's settings rule out from a feed list, returning a new
 * list and leaving the input untouched.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardFilter implements CardFilterFactory.CardFilter {
  private final Context appContext;

  public CardFilter(Context appContext) {
    this.appContext = appContext;
  }

  @Override
  public List<Card> filter(List<Card> cards) {
    List<Card> filtered = new ArrayList<>(cards);
    for (Iterator<Card> it = filtered.iterator(); it.hasNext(); ) {
      if (shouldRemove(it.next())) {
        it.remove();
      }
    }
    return filtered;
  }

  private boolean shouldRemove(Card card) {
    // Card 2006 is dropped unless the search-history flag is set in shared preferences, and a
    // missing key counts as off.
    if (card.cardId == 2006 && !isSearchHistoryEnabled()) {
      return true;
    }
    // On API levels below Jelly Bean every card with id 2012 or above is dropped.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && card.cardId >= 2012) {
      return true;
    }
    return false;
  }

  private boolean isSearchHistoryEnabled() {
    AppComponent3 appComponent = ServiceLocator.getService(appContext.getApplicationContext());
    PreferencesProvider preferenceManager = appComponent.getPreferencesProvider();
    SharedPreferences prefs = preferenceManager.getPreferences("com.alvatix.mixed_list");
    return prefs.getBoolean("KEY_SEARCH_HISTORY_DATA", false);
  }
}
