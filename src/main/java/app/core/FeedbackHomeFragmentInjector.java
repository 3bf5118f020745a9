package app.core;

import com.qualevik.feedback.fragment.FeedbackHomeFragment;

public final class FeedbackHomeFragmentInjector {
  public static void inject(FeedbackHomeFragment instance, FeedbackPresenter presenter) {
    instance.presenter = presenter;
  }
}
