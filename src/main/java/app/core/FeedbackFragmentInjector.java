package app.core;

import com.qualevik.feedback.fragment.FeedbackFragment;

public final class FeedbackFragmentInjector {
  public static void injectDependency(FeedbackFragment instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  public static void injectDependency(FeedbackFragment instance, FeedbackPresenter presenter) {
    instance.presenter = presenter;
  }
}
