/*
 * Fills the user manager, the follow controller (an AccountBinder) and the event reporter of a
 * SidebarFollowPresenter in this package by plain field assignment, with no checks.
 */
package app.core;

public final class DetailPageStateInjector {
  public static void setPresenter(SidebarFollowPresenter presenter, UserManager userManager) {
    presenter.mUserManager = userManager;
  }

  public static void setFeedCallback(SidebarFollowPresenter presenter, AccountBinder followController) {
    presenter.mFollowController = followController;
  }

  public static void setCallback(SidebarFollowPresenter presenter, EventReporter2 eventReporter) {
    presenter.mEventReporter = eventReporter;
  }
}
