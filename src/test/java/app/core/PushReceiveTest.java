/*
 * Hands FCM RemoteMessages straight to a created FcmService, as the FCM library would, and checks
 * the notifications that appear in Robolectric's notification manager. It also covers the tap
 * path, the push analytics events, the channel for each type, the like switch, a repeated campaign
 * and the token report. Each test gets a fresh local feed server with the API host pointed at it,
 * and push images are local file URIs copied from that server. Handling is asynchronous, so each
 * check first goes through waitFor, which NotificationSettingsTest also uses.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.alvatix.premium.fcm.FcmService;
import com.alvatix.premium.fcm.PushEntityParseService;
import com.alvatix.account.entity.LoginUserInfo;
import com.brarofen.base.config.ApiConfig;
import com.google.firebase.messaging.RemoteMessage;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.PushRoutes;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes handed to the FCM service as the FCM library hands them, and its token reports. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;
  private FcmService service;
  private NotificationManager notifications;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // create() runs onCreate, so the service is ready for onMessageReceived and onNewToken.
    service = Robolectric.buildService(FcmService.class).create().get();
    notifications = app.getSystemService(NotificationManager.class);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Polls up to 400 times, running the main looper and sleeping 10 ms each round, about four
   * seconds plus the looper's work. It returns without failing if the condition never holds, so
   * callers assert afterwards. The final idle runs work posted after the last check.
   */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Builds a message whose data map carries the campaign, type and data keys, and hands it to the
   * service.
   */
  private void push(String campaign, String type, String data) {
    service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
        .addData("campaign_id", campaign).addData("type", type).addData("data", data).build());
  }

  private static String open(String link) {
    // Serializes a view intent for the link with URI_INTENT_SCHEME, in the form the pushes carry
    // in intentUri.
    return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).toUri(Intent.URI_INTENT_SCHEME);
  }

  /** The server's cover image, kept as a local file (the stand-in serves no https, which pushes' images take). */
  private String cover(int n) throws Exception {
    // One file per image number in the cache dir, overwritten on each call.
    File file = new File(app.getCacheDir(), "push-cover-" + n + ".png");
    try (InputStream in = new URL(server.getBaseUrl() + "cover/" + n + ".png").openStream();
        FileOutputStream out = new FileOutputStream(file)) {
      in.transferTo(out);
    }
    // Returned as a file URI string for the push's image field.
    return Uri.fromFile(file).toString();
  }

  /**
   * Finds a shown notification by its id, or returns null when none has it.
   */
  private Notification shown(int id) {
    for (android.service.notification.StatusBarNotification n : notifications.getActiveNotifications()) {
      if (n.getId() == id) {
        return n.getNotification();
      }
    }
    return null;
  }

  @Test
  public void pushesShowTheirNotificationsWithImagesAndATapOpensTheScreen() throws Exception {
    // A copy-on-write list, since track events may be added on other threads while the test reads
    // them.
    java.util.List<String> reported = new java.util.concurrent.CopyOnWriteArrayList<>();
    // Keeps only "Push" events, as "campaign action" strings such as "c1 arrive".
    SensorsTrackerManager.getInstance().addTrackListener((name, properties) -> {
      if ("Push".equals(name)) {
        reported.add(properties.optString("push_campaign_id") + " " + properties.optString("action"));
      }
    });
    // A like push with two names, a cover image and a linkage key.
    push("c1", "like_video", "{\"userNames\":[\"Ann\",\"Bo\"],\"likeTotal\":2,\"videoCover\":\"" + cover(3)
        + "\",\"linkageMessageKey\":\"k-like\",\"intentUri\":\"" + open("phoenix://home.local/list/home/hot") + "\"}");
    push("c2", "notification", "{\"title\":\"New videos\",\"body\":\"Watch now\",\"icon\":\"" + cover(4)
        + "\",\"intentUri\":\"" + open("phoenix://home.local/list/home/recommend") + "\"}");
    // The id comes from the linkage key, so the like can be found whatever order the notifications
    // are listed in.
    int likeId = PushNotificationHelper.notificationIdFor("k-like");
    waitFor(() -> notifications.getActiveNotifications().length == 2);

    Notification like = shown(likeId);
    assertNotNull(like);
    assertTrue(like.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Ann"));
    assertNotNull(like.getLargeIcon());
    // The content push is whichever shown notification does not have the like's id.
    Notification content = null;
    for (android.service.notification.StatusBarNotification n : notifications.getActiveNotifications()) {
      if (n.getId() != likeId) {
        content = n.getNotification();
      }
    }
    assertEquals("New videos", content.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertNotNull(content.getLargeIcon());

    // The same key takes the same id: a later like replaces the shown one.
    push("c3", "like_video", "{\"userNames\":[\"Cy\"],\"likeTotal\":3,\"linkageMessageKey\":\"k-like\",\"intentUri\":\""
        + open("phoenix://home.local/list/home/hot") + "\"}");
    // Waits until the like's title shows the new name, so the notification was replaced in place
    // and the count stays two.
    waitFor(() -> shown(likeId).extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Cy"));
    assertEquals(2, notifications.getActiveNotifications().length);

    // A tap starts the push entity service, which opens the push's screen.
    Intent tap = shadowOf(like.contentIntent).getSavedIntent();
    // The saved intent of the content PendingIntent targets the entity service, which is then
    // started by hand with that intent.
    assertEquals(PushEntityParseService.class.getName(), tap.getComponent().getClassName());
    Robolectric.buildService(PushEntityParseService.class, tap).create().startCommand(0, 1);
    // A one-element array lets the lambda hand the started activity out.
    Intent[] started = new Intent[1];
    waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
    // The started screen's data is the link from the like push's intentUri.
    assertEquals("phoenix://home.local/list/home/hot", started[0].getDataString());
    // Push analytics: each push's arrival and showing, and the tap.
    waitFor(() -> reported.contains("c1 click"));
    // The failure message lists every event that was reported.
    assertTrue(reported.toString(), reported.containsAll(
        java.util.Arrays.asList("c1 arrive", "c1 show", "c2 arrive", "c2 show", "c1 click")));
  }

  @Test
  public void eachTypeIsShownByItsHandlerOnItsChannel() throws Exception {
    // The logged-in user is set before any of the typed pushes arrive.
    AppComponent component = ServiceLocator.getService(app);
    ((AccountStore) component.getUserManager()).updateUserInfo(new LoginUserInfo("42"));
    String target = "\"intentUri\":\"" + open("phoenix://home.local/list/home/hot") + "\"";
    // Each row is a type, its data JSON and the channel id expected for it; official and topic
    // pushes share the system channel.
    String[][] pushes = {
        {"new_follower", "{\"userNames\":[\"Ann\"],\"followerTotal\":1}", "follow_push"},
        {"new_message", "{\"nickname\":\"Bo\",\"content\":\"Hi\",\"linkageMessageKey\":\"m1\"," + target + "}", "message_push"},
        {"official_notification", "{\"title\":\"News\",\"linkageMessageKey\":\"o1\"," + target + "}", "system_notification"},
        {"topic_sticky", "{\"title\":\"#cats\",\"linkageMessageKey\":\"t1\"," + target + "}", "system_notification"},
        {"comment_reply", "{" + target + "}", "comment_push"},
    };
    java.util.List<String> channels = new java.util.ArrayList<>();
    for (int i = 0; i < pushes.length; i++) {
      push("type-" + i, pushes[i][0], pushes[i][1]);
      // A final copy for the lambda; each push must add one notification before the next one is
      // sent.
      int shown = i + 1;
      waitFor(() -> notifications.getActiveNotifications().length == shown);
      channels.add(pushes[i][2]);
    }
    java.util.List<String> shownChannels = new java.util.ArrayList<>();
    for (android.service.notification.StatusBarNotification n : notifications.getActiveNotifications()) {
      shownChannels.add(n.getNotification().getChannelId());
    }
    // Both lists are sorted, so the comparison ignores the order in which the manager lists
    // notifications.
    java.util.Collections.sort(channels);
    java.util.Collections.sort(shownChannels);
    assertEquals(channels, shownChannels);
  }

  @Test
  public void aSwitchedOffTypeOrARepeatedCampaignShowsNothing() throws Exception {
    // The view model turns the like switch off; the test waits for the local switch, then checks
    // the server's like route.
    NotificationSettingsViewModel settings = new NotificationSettingsViewModel(app);
    settings.setLikeNotificationEnabled(false);
    waitFor(() -> !NotificationSwitches.isLikePushEnabled(app));
    assertTrue(!server.routes(PushRoutes.class).isOn("like"));
    // Dropped because likes are off, so only off-2 shows and one notification appears.
    push("off-1", "like_video", "{\"userNames\":[\"Ann\"],\"likeTotal\":1,\"intentUri\":\""
        + open("phoenix://home.local/list/home/hot") + "\"}");
    push("off-2", "notification", "{\"title\":\"One\",\"intentUri\":\"" + open("phoenix://home.local/list/home/hot") + "\"}");
    waitFor(() -> notifications.getActiveNotifications().length == 1);
    // The same campaign id, off-2, is sent a second time.
    push("off-2", "notification", "{\"title\":\"Again\",\"intentUri\":\"" + open("phoenix://home.local/list/home/hot") + "\"}");
    // This wait runs the whole loop while the repeat is dropped, giving it time to show; the count
    // stays one and the title stays "One".
    waitFor(() -> notifications.getActiveNotifications().length == 2);
    assertEquals(1, notifications.getActiveNotifications().length);
    assertEquals("One", notifications.getActiveNotifications()[0].getNotification().extras
        .getCharSequence(Notification.EXTRA_TITLE).toString());
  }

  @Test
  public void aNewTokenIsReportedToThePushApi() throws Exception {
    // The token report is read back from the server by this device id.
    String udid = DeviceIdProvider2.getUdid(app);
    service.onNewToken("token-1");
    waitFor(() -> server.routes(PushRoutes.class).tokenOf(udid) != null);
    Map<String, String> report = server.routes(PushRoutes.class).tokenOf(udid);
    assertEquals("token-1", report.get("token"));
    // The platform is sent as "AND", and the token is also kept locally for getFcmToken.
    assertEquals("AND", report.get("platform"));
    assertEquals("token-1", PushUtils.getFcmToken());
  }
}
