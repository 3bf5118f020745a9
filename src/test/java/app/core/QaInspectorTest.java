/*
 * Checks that the QA inspector mirrors only TRACK events to its configured URL and merges its
 * registered properties over the event's own. The test enables the inspector, points it at a local
 * server and feeds its interceptor a profile-set event and then a click. It then reads the posted
 * bodies in order.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sensorsdata.analytics.android.sdk.EventType;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QaInspectorTest {
  private LocalHttpServer server;

  @Before
  public void startServer() throws Exception {
    server = new LocalHttpServer("Tue, 15 Dec 2026 00:00:00 GMT");
  }

  @After
  public void stopServer() throws Exception {
    // The inspector is a process-wide singleton, so it is switched off here; otherwise its enabled
    // state would carry into later tests in the same process.
    QaInspector.INSTANCE.setEnabled(false);
    server.close();
  }

  @Test
  public void trackEventsAreMirroredWithRegisteredPropertiesAndOthersAreNot() throws Exception {
    QaInspector.INSTANCE.setEnabled(true);
    QaInspector.INSTANCE.setUrl(server.url("/validation"));
    // Registered properties win over the event's own: the click below sets build_flavor to dev,
    // yet the mirrored body must carry qa.
    QaInspector.INSTANCE.registerProperties(new JSONObject().put("build_flavor", "qa"));

    // A PROFILE_SET event must not be mirrored, so the first body polled has to be the click and
    // the final 500 ms poll must find nothing.
    QaInspector.INSTANCE.getInterceptor().intercept(EventType.PROFILE_SET, "profile",
        new JSONObject().put("vip", "true"), "d1");
    QaInspector.INSTANCE.getInterceptor().intercept(EventType.TRACK, "Click",
        new JSONObject().put("action", "like.video").put("build_flavor", "dev"), "d1");

    // The body arrives from another thread, so the poll waits up to ten seconds for it.
    JSONObject sent = new JSONObject(server.bodies.poll(10, TimeUnit.SECONDS));
    assertEquals("Click", sent.getString("event_name"));
    assertEquals("like.video", sent.getJSONObject("properties").getString("action"));
    assertEquals("qa", sent.getJSONObject("properties").getString("build_flavor"));
    assertNull(server.bodies.poll(500, TimeUnit.MILLISECONDS));
  }
}
