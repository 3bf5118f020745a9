package app.core;

/**
 * Sets SearchPresenter's own member; its BaseCardViewHolder members go through
 * CommonMembersInjector.
 */
public final class SearchPresenterInjector {
  public static void inject(SearchPresenter instance, AggregateDataSource media) {
    instance.media = media;
  }
}
