/*
 * Members-injection helper that assigns the given FeedbackPresenter to a field of a
 * SearchArticleFragment, with no null check.
 */
package app.core;

import com.qualevik.feedback.fragment.SearchArticleFragment;

public final class SearchArticleFragmentInjector {
  public static void injectPresenter(SearchArticleFragment instance, FeedbackPresenter presenter) {
    instance.mZendeskClient = presenter;
  }
}
