/*
 * Checks the realtime reporter that AppEnv.track feeds. Events whose name and action pass the
 * configured filters are posted to a local server as a URL-encoded form. Its data field holds
 * gzip-compressed, Base64-encoded JSON, and the server's Date header corrects the shared
 * ServerClock. setUp installs the filters and the realtime URL before each test, and nextReport
 * undoes the three encodings of one posted body.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealtimeReporterTest {
  /**
   * Equals the Date header the local server is built with in setUp, so after one response
   * ServerClock should read within a minute of this value.
   */
  private static final long SERVER_TIME = 946684800000L; // 2000-01-01T00:00:00Z
  private LocalHttpServer server;
  private String url;

  /** The realtime report in the next posted form, which must say it is gzip'd. */
  private JSONObject nextReport() throws Exception {
    Map<String, String> form = new HashMap<>();
    for (String pair : server.bodies.poll(10, TimeUnit.SECONDS).split("&")) {
      // The limit of 2 splits only at the first '=', so any further '=' stays inside the value.
      String[] kv = pair.split("=", 2);
      form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
    }
    // A gzip field other than "1" would mean the data field is not compressed, and the decoding
    // below would fail.
    assertEquals("1", form.get("gzip"));
    InputStream in = new GZIPInputStream(
        new ByteArrayInputStream(Base64.getDecoder().decode(form.get("data"))));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Copies the decompressed stream one byte at a time until read returns -1 at its end.
    for (int b; (b = in.read()) >= 0; ) {
      out.write(b);
    }
    return new JSONObject(out.toString("UTF-8"));
  }

  @Before
  public void setUp() throws Exception {
    server = new LocalHttpServer("Sat, 01 Jan 2000 00:00:00 GMT");
    url = server.url("/realtime");
    // Each entry maps an event name to the actions it may carry: "*" lets Click through with any
    // action, while VideoPlay passes only the two actions joined by '&'. The second test sends an
    // unlisted action, a missing action and an unlisted event (Login), and expects none of them
    // posted.
    Map<String, String> filters = new HashMap<>();
    filters.put("Click", "*");
    filters.put("VideoPlay", "online_playback.play_video&online_playback.play_stop");
    AppEnv.getInstance().init(RuntimeEnvironment.getApplication(), "com.vstatus.premium",
        new OkHttpClient(), false, filters);
    AppEnv.getInstance().setRealtimeConfig(RealtimeConfig.builder().url(url).build());
  }

  @After
  public void tearDown() throws Exception {
    server.close();
  }

  @Test
  public void filteredEventIsPostedGzippedAndCorrectsTheClock() throws Exception {
    AppEnv.getInstance().track("VideoPlay",
        new JSONObject().put("action", "online_playback.play_stop").put("content_id", "v1"));

    JSONObject report = nextReport();
    assertEquals("VideoPlay", report.getString("event"));
    assertEquals("v1", report.getJSONObject("properties").getString("content_id"));
    // The clock is corrected after the response arrives, so the test polls every 20 ms for up to
    // ten seconds until now() is no more than a minute ahead of SERVER_TIME.
    long deadline = System.currentTimeMillis() + 10000;
    while (ServerClock.getInstance().now() - SERVER_TIME > 60000
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    assertTrue(Math.abs(ServerClock.getInstance().now() - SERVER_TIME) < 60000);
  }

  @Test
  public void unlistedEventsOrActionsAndStaleReportsAreNotSent() throws Exception {
    AppEnv.getInstance().track("VideoPlay", new JSONObject().put("action", "online_playback.pause"));
    AppEnv.getInstance().track("VideoPlay", new JSONObject());
    AppEnv.getInstance().track("Login", new JSONObject().put("action", "succeed"));
    // A report stamped six seconds behind the server clock counts as stale and is dropped, so the
    // first body must be the Click and nothing may follow it.
    RealtimeReporter.getInstance().send(url, "x", ServerClock.getInstance().now() - 6000);
    AppEnv.getInstance().track("Click", new JSONObject().put("action", "like"));

    JSONObject report = nextReport();
    assertEquals("Click", report.getString("event"));
    assertNull(server.bodies.poll(500, TimeUnit.MILLISECONDS));
  }
}
