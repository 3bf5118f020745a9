package app.core;

/**
 * Every setter here targets SidebarFollowPresenter. setFeedCallback fills followController, and
 * setCallback stores the EventReporter2 as eventReporter.
 */
public final class DetailPageStateInjector {
  public static void setPresenter(SidebarFollowPresenter view, UserManager userManager) {
    view.mUserManager = userManager;
  }

  public static void setFeedCallback(SidebarFollowPresenter view, AccountBinder followController) {
    view.mFollowController = followController;
  }

  public static void setCallback(SidebarFollowPresenter view, EventReporter2 binder) {
    view.mEventReporter = binder;
  }
}
