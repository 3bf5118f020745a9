/*
 * Entry points for objects that the user scope fills in after they were built elsewhere: the
 * caller passes itself to the inject overload for its type. Java picks that overload from the
 * static type at the call site, so an object passed under a supertype's type gets only the
 * supertype's fields, and each overload fills only the fields of the type it names.
 */
package app.core;

import com.qualevik.premium.feature.download.log.DownloaderLogger;
import com.qualevik.premium.feature.samecity.pupop.SameCitiesPopupWindow;

/**
 * The user-scope injections that the user component (UserComponent) answers, reached through
 * ServiceLocator.getUserScopeInjector, and the builder of its child, the activity component.
 */
public interface UserScopedInjector {
  ActivityComponent.Builder getChildComponentBuilder();

  void inject(DownloaderLogger downloaderLogger);

  void inject(SameCitiesPopupWindow sameCitiesPopupWindow);

  void inject(RecommendedFollowUserCache cache);

  void inject(RecommendationHolder holder);

  void inject(GuideHelper guideHelper);

  void inject(UpdateUserProfileViewModel viewModel);

  void inject(NotificationConfigFetcher fetcher);

  void inject(RecommendedUserPresenter presenter);

  void inject(LocationPermissionGuide locationPermissionGuide);

  void inject(NotificationSettingsViewModel settingsViewModel);

  void inject(ProfileEditPresenter presenter);

  void inject(BgmMusicLoader apiRepository);

  void inject(UgcUploadTask ugcTask);

  void inject(UGCUploadTaskQueue ugcUploadTaskQueue);

  void inject(WindowPlaybackController controller);

  void inject(PlaylistControllerImpl playlistControllerImpl);

  void inject(UgcVideoManager ugcVideoManager);
}
