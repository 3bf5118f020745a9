/*
 * Declares the application-wide singleton Dagger component assembled from six modules, whose graph
 * outlives any activity. It extends several injector interfaces and adds provision methods and
 * inject overloads for long-lived managers, services and guide objects. It also hands out the
 * builder from which user components are made. UserSessionManager builds it in init and then
 * injects itself from it.
 */
package app.core

import com.tordevio.base.VerticalCustomSpeedRecycleView
import com.qualevik.premium.feature.shortcutbadge.receiver.ShortcutBadgeReceiver
import com.qualevik.premium.feature.ugc.guide.CreatorGuideActivity
import com.qualevik.premium.feature.ugc.ui.activity.UGCGuideActivity
import com.qualevik.premium.feature.windowplayback.service.WindowPlaybackService

import dagger.Component

import javax.inject.Singleton

/**
 * Singleton bindings live as long as one AppComponent instance; building a second component
 * produces a second, separate set of them.
 */
@Singleton
@Component(
  modules = [
    AppModule::class,
    ComponentModule::class,
    AccountModule::class,
    MediaModule::class,
    UGCUploadModule::class,
    FeedbackModule::class
  ]
)
interface AppComponent
  : VerticalCustomSpeedRecycleView.Injector,
    ShortcutBadgeReceiver.Injector,
    UGCGuideActivity.Injector,
    AppInjection.Injector,
    ServiceInjection.Injector,
    PlaybackInjection.Injector,
    ContentInjection.Injector,
    AppComponentProvider,
    SameCityTabInterceptor.TabInterceptorInjector,
    RecommendedFollowUserCache.Injector,
    AppComponent4 {

  fun getVideoPlayerController(): VideoPlayerController
  fun getAdCache(): AdCache
  fun getAdEventReporter(): AdEventReporter
  // Each call returns a new builder, and components built from it can use every binding of this
  // graph.
  fun getUserComponentBuilder(): UserComponent.UserComponentBuilder
  fun inject(target: CreatorGuideActivity)
  fun inject(target: WindowPlaybackService)
  fun inject(target: UserSessionManager)
  fun inject(target: FileDownloader)
  fun inject(target: FollowManager)
  fun inject(target: FollowPresenterImpl)
  fun inject(target: ConfigLoader)
  fun inject(target: ConfigUpdater)
  fun inject(target: DownloadNotifier)
  fun inject(target: DownloadMonitor)
  override fun inject(target: SameCityTabInterceptor)
  fun inject(target: PrivacyPolicyOpener)
  fun inject(target: TermsOfServiceOpener)
  fun inject(target: BgmDownloadManager)
  fun inject(target: GuideManager)
  fun inject(target: GuideTracker)
  fun inject(target: GuideConfig)

  fun getDownloadStore(): DownloadStore
  fun getVideoRepository(): VideoRepository
  fun getConnectivityMonitor(): ConnectivityMonitor
  fun getNotificationManager(): RemoteConfigReader
  fun getAdController(): AdController
}
