/*
 * Firebase Cloud Messaging entry point. On a new token, the token is reported, saved through
 * PushUtils, the tracking profile is synced and the token is logged. Incoming messages are moved
 * to ThreadPool, so the callback returns at once. On the pool thread, each message is logged, its
 * data payload is parsed into PayloadData, checked for a repeated campaign id through
 * ArrivedCampaignStore, and dispatched. Each rejected case reports its own action name to
 * PushReporter.
 */
package com.alvatix.premium.fcm;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.ThreadPool;

import java.util.Map;

import app.core.ArrivedCampaignStore;
import app.core.FcmTokenReporter;
import app.core.PayloadData;
import app.core.PushDispatcher;
import app.core.PushReporter;
import app.core.PushUtils;
import app.core.SensorsTrackerManager;

public class FcmService extends FirebaseMessagingService {
    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String token) {
        super.onNewToken(token);
        FcmTokenReporter.getInstance().reportToken(token);
        // Keeps the token locally through PushUtils in addition to reporting it.
        PushUtils.INSTANCE.saveToken(token);
        SensorsTrackerManager.getInstance().syncProfile(false);
        ProductionEnv.debugLog("FcmService", "onNewToken: " + token + ", GMS available: " + PushUtils.isGmsAvailable(this));
        FcmTokenReporter.getInstance().reportToken(token);
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        // The lambda captures the message, and processing runs later on a pool thread, so nothing
        // here waits for dispatch.
        ThreadPool.execute(() -> processMessage(remoteMessage));
    }

    private void processMessage(RemoteMessage remoteMessage) {
        try {
            logMessage(remoteMessage);
            handleDataPayload(this, remoteMessage);
        } catch (Throwable th) {
            ProductionEnv.throwExceptForDebugging(th);
        }
    }

    private static void logMessage(@NonNull RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Debug log of the message metadata, the notification title and body (null when there is
        // no notification), and the full data map.
        Log.d("FcmService", "onMessageReceived\nFrom: " + remoteMessage.getFrom() + "\nTo: " + remoteMessage.getTo() + "\nCollapseKey: " + remoteMessage.getCollapseKey() + "\nMessageId: " + remoteMessage.getMessageId() + "\nMessageType: " + remoteMessage.getMessageType() + "\nSentTime: " + remoteMessage.getSentTime() + "\nTtl: " + remoteMessage.getTtl() + "\nMessage Notification Title: " + (notification != null ? notification.getTitle() : null) + "\nMessage Notification Body: " + (notification != null ? notification.getBody() : null) + "\nMessage data payload: " + remoteMessage.getData());
    }

    private void handleDataPayload(@NonNull Context context, @NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A null or empty data map skips this block and is reported as
        // "arrive_error_for_data_null" below.
        if (data != null && data.size() > 0) {
            PayloadData payload = PayloadData.fromRemoteMessage(remoteMessage);
            if (payload == null) {
                PushReporter.reportAction("arrive_error_for_preload_data_null", "");
                return;
            } else if (!ArrivedCampaignStore.getInstance(context).markArrived(payload.campaignId)) {
                Log.d("FcmService", "Found duplicate campaignId, discarding : " + payload.campaignId);
                PushReporter.reportAction("arrive_error_for_campaignId_duplicated", payload.campaignId);
                return;
            } else {
                // The only path that hands a payload on for display or handling.
                PushDispatcher.dispatch(context, payload);
                return;
            }
        }
        PushReporter.reportAction("arrive_error_for_data_null", "");
    }
}
