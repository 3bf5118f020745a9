/*
 * Members-injection helper that stores the given FeedbackPresenter in a HelpCenterFragment's
 * presenter field.
 */
package app.core;

import com.qualevik.feedback.fragment.HelpCenterFragment;

public final class HelpCenterFragmentInjector {
  public static void injectPresenter(HelpCenterFragment instance, FeedbackPresenter presenter) {
    instance.presenter = presenter;
  }
}
