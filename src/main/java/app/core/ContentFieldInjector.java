/*
 * Members-injection helper that assigns the given FeedbackPresenter to a SearchArticleHolder's
 * presenter field.
 */
package app.core;

public final class ContentFieldInjector {
  public static void injectPresenter(SearchArticleHolder instance, FeedbackPresenter presenter) {
    instance.presenter = presenter;
  }
}
