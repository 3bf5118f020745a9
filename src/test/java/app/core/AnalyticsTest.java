/*
 * Drives the reporter that app start-up sets up and checks what leaves it. A local HTTP server
 * receives the realtime posts, Robolectric's log capture holds the Facebook SDK's event logs, and
 * a test content provider stands in for the install referrer source. report() unpacks one posted
 * form into JSON. The referrer test registers the provider only after start-up's fetch has failed,
 * then fetches again and follows the track-listener entries.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.alvatix.premium.log.ReportPropertyBuilder;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.qualevik.premium.log.utm_source.IUTMChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Events through the reporter the start-up builds: realtime server, Facebook, install referrer. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

  /** The realtime report in a posted form ("data" is gzip'd, base64'd JSON). */
  private static JSONObject report(String form) throws Exception {
    // Finds the data pair, URL-decodes it, base64-decodes it, gunzips the bytes and parses the
    // UTF-8 text; a form with no data pair fails the test and shows the form.
    for (String pair : form.split("&")) {
      if (pair.startsWith("data=")) {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(
            Base64.getDecoder().decode(URLDecoder.decode(pair.substring(5), "UTF-8"))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
          out.write(b);
        }
        return new JSONObject(out.toString("UTF-8"));
      }
    }
    throw new AssertionError(form);
  }

  @Test
  public void trackedEventReachesTheRealtimeServerWithCommonAndDeviceFieldsAndFacebookItsWhitelist()
      throws Exception {
    FacebookSdk.setIsDebugEnabled(true);
    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    // nanoTime makes the marker unique to this run, so this test's reports can be told apart from
    // those sent by start-up or other code.
    String marker = "v" + System.nanoTime();
    // The server clock keeps the fastest answer's Date: the same one as RealtimeReporterTest's.
    try (LocalHttpServer server = new LocalHttpServer("Sat, 01 Jan 2000 00:00:00 GMT")) {
      // The start-up's realtime channel, pointed at this machine (kept on http by the app's tag).
      AppEnv.getInstance().setRealtimeConfig(
          RealtimeConfig.builder().url(server.url("/realtime?tag_ignore2Https=1")).build());
      EventReporter2 reporter = SensorsTrackerManager.getInstance();
      // Login carries the marker too, but the check below expects only Click among marked reports,
      // so Login must not reach the realtime server.
      reporter.trackEvent(new ReportPropertyBuilder().setEventName("Login").setAction("succeed")
          .setProperty("content_id", marker));
      reporter.trackEvent(new ReportPropertyBuilder().setEventName("Click").setAction("like.video")
          .setProperty("uni_category", "funny").setProperty("content_id", marker));

      JSONObject click = null;
      List<String> events = new ArrayList<>();
      // Each poll waits up to 10 s until a marked report is seen, then 1 s. The loop ends at the
      // first poll that times out, so every report sent within that window is read.
      for (String form; (form = server.bodies.poll(click == null ? 10 : 1, TimeUnit.SECONDS)) != null; ) {
        JSONObject report = report(form);
        if (marker.equals(report.getJSONObject("properties").optString("content_id"))) {
          events.add(report.getString("event"));
          click = report;
        }
      }
      assertNotNull("no realtime report", click);
      // TreeSet drops repeats and sorts, so "[Click]" means at least one marked Click arrived and
      // no other marked event did.
      assertEquals("[Click]", new TreeSet<>(events).toString());
      JSONObject props = click.getJSONObject("properties");
      assertEquals("like.video", props.getString("action"));
      assertEquals("Android", props.getString("$lib"));
      assertTrue(props.toString(), props.has("session_id") && props.has("utm_storage_from"));
      assertEquals("com.vstatus.premium", click.getString("package_name"));
    }
    String facebook = "";
    // Joins the Facebook app-event log messages that name Click; the SDK writes them because debug
    // logging for APP_EVENTS was switched on above.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
      facebook += item.msg.contains("\"Click\"") ? item.msg : "";
    }
    assertTrue(facebook, facebook.contains("\"action\":\"like.video\"")
        && facebook.contains("\"uni_category\":\"funny\""));
    // The marker sits only in content_id, so Facebook's Click event must carry action and
    // uni_category but not content_id.
    assertFalse(facebook, facebook.contains(marker));
  }

  /** Stands in for the companion app's exported provider that holds the install referrer. */
  public static class ReferrerProvider extends ContentProvider {
    /**
     * This is static so the test can read it without the provider instance; it holds the first
     * selection argument of each delete.
     */
    static final List<String> deleted = new CopyOnWriteArrayList<>();

    @Override public boolean onCreate() {
      return true;
    }

    @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
      // Answers every query with the same single row: key "referrer" and a URL-encoded referrer
      // string.
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "key", "value"});
      cursor.addRow(new Object[] {1, "referrer", "utm_source=partner&utm_campaign=spring%20sale"});
      return cursor;
    }

    @Override public int delete(Uri uri, String s, String[] args) {
      deleted.add(args[0]);
      return 1;
    }

    @Override public String getType(Uri uri) {
      return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override public int update(Uri uri, ContentValues v, String s, String[] args) {
      return 0;
    }
  }

  @Test
  public void firstStartReportsAMissingReferrerAndAProvidersReferrerBecomesTheCampaign()
      throws Exception {
    List<String> tracked = new CopyOnWriteArrayList<>();
    // Entries read "name action new_utm_source". optString gives an empty string when a property
    // is absent, which leaves the trailing space in "provider.fail ".
    SensorsTrackerManager.getInstance().addTrackListener((name, properties) ->
        tracked.add(name + " " + properties.optString("action") + " "
            + properties.optString("new_utm_source")));
    // The start-up's fetch found no provider: its empty result is reported as a failure.
    long deadline = System.currentTimeMillis() + 10000;
    // Idles the main looper every 20 ms until the entry appears or 10 s pass; the assert after it
    // reports a timeout.
    while (!tracked.contains("InstallReferrer provider.fail ")
        && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(tracked.toString(), tracked.contains("InstallReferrer provider.fail "));

    // The provider is registered only now, so start-up's fetch saw no provider and the next fetch
    // reads this one.
    Robolectric.setupContentProvider(ReferrerProvider.class,
        "com.alvatix.premium.provider.AlvatixExportedProvider");
    InstallReferrerHelper.INSTANCE.fetchInstallReferrer(RuntimeEnvironment.getApplication());
    deadline = System.currentTimeMillis() + 10000;
    while (!tracked.contains("InstallReferrer referrer_changed partner")
        && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(tracked.toString(), tracked.contains("InstallReferrer provider.succeed "));
    assertTrue(tracked.toString(), tracked.contains("InstallReferrer referrer_changed partner"));
    // A single delete was made, and it passed the app's package name as its argument.
    assertEquals("[com.vstatus.premium]", ReferrerProvider.deleted.toString());
    IUTMChannel channel = UtmReferrerChannel.getInstance();
    // The %20 in the provider's campaign comes back decoded as a space.
    assertEquals("spring sale", channel.getCampaignParam(IUTMChannel.CampaignParam.UTM_CAMPAIGN,
        IUTMChannel.UTMStorageTo.ST_PROVIDER));
    assertEquals("partner", channel.getCampaign().getParams().get(IUTMChannel.CampaignParam.UTM_SOURCE));
  }
}
