/*
 * Turns push lifecycle actions into Push analytics events and sends them to SensorsTrackerManager.
 * Every event carries action and push_campaign_id. When a launch intent is available,
 * buildIntentProperties also adds content URL, position and selected extras. The WithCallback
 * variants hand the finished event to a PropertyCallback just before tracking, so callers can add
 * or overwrite properties.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvatix.premium.fcm.model.PayloadExtraDataBase;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;

public class PushReporter {
  public interface PropertyCallback {
    void accept(ReportEvent event);
  }

  public static void reportPush(@NonNull PayloadData payload, String action) {
    reportPushWithCallback(payload, action, null);
  }

  public static void reportPushWithCallback(@NonNull PayloadData payload, String action, PropertyCallback callback) {
    // Payloads without a campaign id are dropped silently, so no event is sent at all.
    if (TextUtils.isEmpty(payload.campaignId)) {
      return;
    }

    PayloadExtraDataBase extraData = payload.extraData;
    // An intent in the extra data supplies richer properties; otherwise only action and campaign
    // id are sent.
    if (extraData != null && extraData.getIntent() != null) {
      reportIntentWithCallback(extraData.getIntent(), payload.campaignId, action, callback);
      return;
    }

    reportActionWithCallback(payload.campaignId, action, callback);
  }

  public static void reportIntent(@NonNull Intent intent, String campaignId, String action) {
    reportIntentWithCallback(intent, campaignId, action, null);
  }

  public static void reportIntentWithCallback(@NonNull Intent intent, String campaignId, String action, PropertyCallback callback) {
    ReportEvent event = buildIntentProperties(intent, campaignId, action);
    if (callback != null) {
      callback.accept(event);
    }
    SensorsTrackerManager.getInstance()
        .trackEvent(event);
  }

  public static void reportAction(String action, String campaignId) {
    // The argument order here is action then campaignId, the reverse of reportActionWithCallback.
    reportActionWithProps(action, campaignId, (ReportEvent) null);
  }

  public static void reportActionWithProps(String action, String campaignId, @Nullable ReportEvent event) {
    // A supplied event is reused, and its name, action and campaign id are overwritten.
    if (event == null) {
      event = new ReportPropertyBuilder();
    }
    event.setEventName("Push")
        .setProperty("action", action)
        .setProperty("push_campaign_id", campaignId);
    SensorsTrackerManager.getInstance().trackEvent(event);
  }

  public static void reportActionWithCallback(String campaignId, String action, PropertyCallback callback) {
    ReportEvent event = new ReportPropertyBuilder()
        .setEventName("Push")
        .setProperty("action", action)
        .setProperty("push_campaign_id", campaignId);
    if (callback != null) {
      callback.accept(event);
    }
    SensorsTrackerManager.getInstance().trackEvent(event);
  }

  public static void reportActionDefault(String campaignId, String action) {
    reportActionWithCallback(campaignId, action, null);
  }

  public static ReportEvent buildIntentProperties(@NonNull Intent intent, String campaignId, String action) {
    ReportEvent event = new ReportPropertyBuilder()
        .setEventName("Push")
        .setProperty("action", action)
        .setProperty("push_campaign_id", campaignId);

    Uri data = intent.getData();
    if (data == null) {
      ProductionEnv.throwExceptForDebugging(new RuntimeException("push intent has no data!"));
    } else {
      event.setProperty("content_url", data.getQueryParameter("url"));
      event.setProperty("position_source", data.getQueryParameter("pos"));
    }

    Bundle extras = intent.getExtras();
    if (extras == null || extras.isEmpty()) {
      ProductionEnv.throwExceptForDebugging(new RuntimeException("push intent has no extra!"));
    } else {
      // Only these keys are copied, each as its toString value; absent keys are skipped rather
      // than set to null.
      for (String key : new String[]{"push_type", "push_subtype", "producer_id", "snap_list_id",
          "content_id", "comment_id", "push_id", "title", "channel"}) {
        Object value = extras.get(key);
        if (value != null) {
          event.setProperty(key, value.toString());
        }
      }
      Object reportMeta = extras.get("report_meta");
      if (reportMeta != null) {
        event.setReportMeta(reportMeta.toString());
      }

    }

    // For url-type pushes, the whole data URI replaces the url query parameter as content_url.
    if (data != null && extras != null
        && TextUtils.equals(extras.getString("push_type"), "url")) {
      event.setProperty("content_url", data.toString());
    }

    // Auto launches also record the full data URI, overriding any earlier content_url.
    if (data != null && TextUtils.equals("auto_launch", action)) {
      event.setProperty("content_url", data.toString());
    }

    return event;
  }
}
