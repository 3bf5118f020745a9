/*
 * Parses FCM data maps into PayloadData and checks the setup of notification channels. The message
 * helper fills the three keys the parser reads: campaign_id, type, and data, which is a JSON
 * string whose fields depend on the type. The channel test runs against Robolectric's notification
 * manager, which starts each test with no channels.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.alvatix.premium.fcm.NotificationChannelManager;
import com.alvatix.premium.fcm.model.NotificationData;
import com.alvatix.premium.fcm.model.PayloadDataType;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushPayloadTest {

  /**
   * The campaign id is always "c1"; only the type and data vary.
   */
  private static Map<String, String> message(String type, String data) {
    Map<String, String> map = new HashMap<>();
    map.put("campaign_id", "c1");
    map.put("type", type);
    map.put("data", data);
    return map;
  }

  @Test
  public void contentPushDataIsReadWithItsTargetIntent() {
    // A view intent with an extra, serialized with URI_INTENT_SCHEME into the intentUri field; the
    // parsed intent must give back both the URI and the extra.
    Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("app://video?videoId=42"))
        .putExtra("push_type", "video");
    String json = "{\"title\":\"New\",\"body\":\"Watch\",\"shouldHeadUp\":true,\"intentUri\":\""
        + target.toUri(Intent.URI_INTENT_SCHEME) + "\"}";

    PayloadData payload = PayloadData.fromMap(message("notification", json));

    assertEquals("c1", payload.campaignId);
    assertEquals(PayloadDataType.NOTIFICATION, payload.type);
    NotificationData data = (NotificationData) payload.extraData;
    assertEquals("New", data.getTitle());
    assertTrue(data.getShouldHeadUp());
    Intent intent = data.getIntent();
    assertEquals("42", intent.getData().getQueryParameter("videoId"));
    assertEquals("video", intent.getStringExtra("push_type"));
  }

  @Test
  public void unknownTypeOrBrokenDataGivesNoPayload() {
    // An unknown type and data that is not JSON both give null rather than an exception.
    assertNull(PayloadData.fromMap(message("no_such_type", "{}")));
    assertNull(PayloadData.fromMap(message("notification", "{not json")));
  }

  @Test
  public void channelIsCreatedOnceAndATurnedOffChannelIsDisabled() {
    Context context = RuntimeEnvironment.getApplication();
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    NotificationChannelManager.Channel channel = NotificationChannelManager.Channel.LIKE_PUSH;

    // The first check creates the channel, so exactly one channel exists afterwards.
    assertTrue(NotificationChannelManager.isChannelEnabled(context, channel));
    assertEquals(1, manager.getNotificationChannels().size());

    NotificationChannel created = manager.getNotificationChannel(channel.getChannelId(context));
    // Importance none marks the channel as turned off; it is written back with that importance
    // before the check is repeated.
    created.setImportance(NotificationManager.IMPORTANCE_NONE);
    manager.createNotificationChannel(created);
    assertFalse(NotificationChannelManager.isChannelEnabled(context, channel));
  }
}
