package app.core

import com.tordevio.base.BaseActivity
import com.qualevik.premium.feature.download.presenter.MediaDownloadPresenter
import com.qualevik.premium.feature.share.ui.VideoSharePresenter

import dagger.Module
import dagger.Provides

/**
 * Bound to one activity. None of these providers is scoped, so every injection site gets a fresh
 * presenter or repository.
 */
@Module
class ActivityModule(private val activity: BaseActivity) {

  @Provides
  fun provideDownloadPresenter(): DownloadPresenter {
    return MediaDownloadPresenter(activity)
  }

  @Provides
  fun provideVideoSharePresenter(followController: AccountBinder): SharePresenter {
    return VideoSharePresenter(activity, followController)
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
