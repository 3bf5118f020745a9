/*
 * Dependency-injection component interface that merges many injector, listener and provider
 * interfaces into one type. It adds a getter for the IUTMChannel and inject methods that fill the
 * injectable members of notification stats, playback history, the push service, the token reporter
 * and the application object.
 */
package app.core;

import com.alvatix.premium.app.PhoenixApplication;
import com.qualevik.premium.log.utm_source.IUTMChannel;

public interface AppComponent4 extends
        core.ApplicationInjector,

        HttpsRewriteInterceptor.Injector,
        UserManagerProvider,

        ProtoConverterFactory.Injector,

        PlayerManager.Listener,

        NetworkComponent,

        PushDispatcher.PushDispatcherInjector,

        SensorsTrackerManager.TrackerInjector,

        EventReporter2.Provider {

    IUTMChannel getUtmChannel();

    void inject(NotificationStats notificationStats);

    void inject(PlaybackHistoryManager playbackHistoryManager);

    void inject(PushService pushService);

    void inject(FcmTokenReporter fcmTokenReporter);

    void inject(PhoenixApplication phoenixApplication);

}
