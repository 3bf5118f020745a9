/*
 * Supplies activity-bound presenters and a feed repository to the activity subcomponent, using the
 * BaseActivity given at construction; no method is scoped, so every request builds a new instance.
 */
package app.core

import com.tordevio.base.BaseActivity
import com.qualevik.premium.feature.download.presenter.MediaDownloadPresenter
import com.qualevik.premium.feature.share.ui.VideoSharePresenter

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: BaseActivity) {

  @Provides
  fun provideDownloadPresenter(): DownloadPresenter {
    return MediaDownloadPresenter(activity)
  }

  /**
   * AccountBinder is not provided here, so it must come from the enclosing graph.
   */
  @Provides
  fun provideVideoSharePresenter(accountBinder: AccountBinder): SharePresenter {
    return VideoSharePresenter(activity, accountBinder)
  }

  @Provides
  fun provideFeedRepository(dataSource: FeedDataSource, remoteConfig: RemoteConfigReader): FeedRepository {
    return FeedRepositoryImpl(dataSource, remoteConfig)
  }

  @Provides
  fun provideFollowPresenter(userManager: UserManager): FollowPresenterImpl {
    return FollowPresenterImpl(activity, userManager)
  }
}
