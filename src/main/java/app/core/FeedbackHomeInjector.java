package app.core;

import com.qualevik.feedback.fragment.FeedbackHomeFragment;

public final class FeedbackHomeInjector {
  public static void injectDependency(FeedbackHomeFragment instance, FeedbackPresenter presenter) {
    instance.presenter = presenter;
  }
}
