package app.core;

import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedHorizontalContainerViewHolder;

/**
 * Sets the container holder's card callback; its BaseCardViewHolder members go through
 * CommonMembersInjector.
 */
public final class HorizontalContainerInjector {
  public static void injectCallback(RecommendedHorizontalContainerViewHolder instance, CardDataCallback callback) {
    instance.cardFilter = callback;
  }
}
