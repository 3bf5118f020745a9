/*
 * Routes an incoming push payload to a handler chosen by its type and runs it. Each dispatch
 * builds a fresh dispatcher, whose init injects its dependencies through ServiceLocator before
 * createHandler uses them. executeAsync reads the handler's hasVideoLink on the background
 * scheduler and, back on the main thread, runs the handler only when that flag is false.
 * runHandler then does one of four things: it schedules a retry, reports the type as unsupported,
 * parks the payload in RestrictedPushQueue, or calls handle followed by its matching callback.
 */
package app.core

import android.content.Context
import com.alvatix.premium.fcm.model.PayloadDataType
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class PushDispatcher private constructor(private val appContext: Context) {
    @Inject
    lateinit var mLocalConfig: ConfigStore

    @Inject
    lateinit var mUserManager: UserManager

    @Inject
    lateinit var mPreloadController: PreloadController

    @Inject
    lateinit var mNewFollowerDetector: ConnectivityMonitor

    /**
     * Must run before createHandler, which reads the lateinit fields; reading a field that was
     * never injected throws UninitializedPropertyAccessException.
     */
    init {
        ServiceLocator.getService<PushDispatcher.PushDispatcherInjector>(appContext.applicationContext).inject(this)
    }

    interface PushDispatcherInjector {
        fun inject(pushDispatcher: PushDispatcher)
    }

    private fun executeAsync(payloadData: PayloadData, fromRestrictedManager: Boolean) {
        val handler = createHandler(appContext, payloadData)

        val observable = Observable.fromCallable(PushHandlerCallable(handler))
            .subscribeOn(MainThreadHandler.backgroundScheduler)
            .observeOn(AndroidSchedulers.mainThread())

        // When hasVideoLink is true nothing else happens here, so the handler's prepare and handle
        // are skipped.
        RxUtils.subscribe<Boolean>(observable) { hasVideoLink ->
            if (!hasVideoLink) {
                runHandler(handler, fromRestrictedManager)
            }
        }
    }

    private fun runHandler(pushHandler: BasePushHandler, restricted: Boolean) {
        // Preparation is skipped for calls flagged restricted.
        if (!restricted) {
            //预处理
            pushHandler.prepare()
        }

        // A handler that is not retryable goes ahead even when disabled; a retryable one goes
        // ahead only when enabled and otherwise schedules a retry.
        if (!pushHandler.isRetryable() || pushHandler.isEnabled()) {
            if (pushHandler.isSupported()) {
                // The restricted flag keeps calls made with it from being queued again, so they
                // reach handle instead.
                if (RestrictedPushQueue.isActive()
                    && RestrictionChecker.isRestricted(pushHandler.payloadData)
                    && !restricted
                ) {
                    RestrictedPushQueue.enqueue(pushHandler.payloadData)
                } else {
                    // The result of handle picks onHandled or onNotHandled.
                    if (pushHandler.handle())
                        pushHandler.onHandled()
                    else
                        pushHandler.onNotHandled()
                }
            } else {
                pushHandler.handleUnsupported()
            }
        } else {
            pushHandler.scheduleRetry()
        }
    }

    /**
     * Several types share one handler class; only DataChangedPushHandler receives the config
     * store, and only FollowPushHandler and DataChangedPushHandler get the user manager.
     */
    private fun createHandler(context: Context, payloadData: PayloadData): BasePushHandler {
        when (payloadData.type) {
            PayloadDataType.DATA_CHANGED -> return DataChangedPushHandler(
                context,
                mLocalConfig,
                mUserManager,
                mNewFollowerDetector,
                payloadData
            )
            PayloadDataType.NOTIFICATION -> return ContentPushHandler(
                context,
                payloadData,
                mPreloadController
            )
            PayloadDataType.COMMENT_REPLY, PayloadDataType.COMMENT_VIDEO -> return CommentReplyPushHandler(
                context,
                payloadData,
                mPreloadController
            )
            PayloadDataType.LIKE_COMMENT, PayloadDataType.LIKE_VIDEO -> return LikePushHandler(
                context,
                payloadData,
                mPreloadController
            )
            PayloadDataType.NEW_FOLLOWER -> return FollowPushHandler(
                context,
                payloadData,
                mPreloadController,
                mUserManager
            )
            PayloadDataType.COMMENT_HOT -> return CommentHotPushHandler(
                context,
                payloadData,
                mPreloadController
            )
            PayloadDataType.VIDEO_AUDIT_PROCESS -> return VideoAuditPushHandler(
                context,
                payloadData,
                mPreloadController
            )
            PayloadDataType.NEW_MESSAGE, PayloadDataType.MESSAGE_COMMENT, PayloadDataType.MESSAGE_MENTION, PayloadDataType.MESSAGE_PIN -> return MessagePushHandler(
                context, payloadData, mPreloadController
            )
            PayloadDataType.INTENT -> return IntentPushHandler(context, payloadData)
            PayloadDataType.OFFICIAL_NOTIFICATION -> return SystemPushHandler(
                context,
                payloadData,
                mPreloadController
            )

            PayloadDataType.TOPIC_STICKY -> return TopicStickyPushHandler(
                context, payloadData
            )
        }

        // Any type not listed above ends here.
        return UnknownPushHandler(context, payloadData)
    }

    companion object {
        @JvmStatic
        fun dispatch(context: Context, payloadData: PayloadData) {
            dispatchWithRestriction(context, payloadData, false)
        }

        @JvmStatic
        fun dispatchWithRestriction(
            context: Context,
            payloadData: PayloadData,
            restricted: Boolean
        ) {
            // Work continues asynchronously; this returns before the handler runs.
            PushDispatcher(context).executeAsync(payloadData, restricted)
        }
    }
}
