/*
 * Sets the feedback presenter on an ArticleFragment's field. Both methods make the same
 * assignment.
 */
package app.core;

import com.qualevik.feedback.fragment.ArticleFragment;

public final class ArticleInjector {
  public static void injectDependency(ArticleFragment instance, FeedbackPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void inject(ArticleFragment instance, FeedbackPresenter presenter) {
    instance.presenter = presenter;
  }
}
