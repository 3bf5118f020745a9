/*
 * Checks event reporting through the component that ServiceLocator finds, and how
 * ReportPropertyBuilder turns its fields into JSON. installRecordingReporter gives GlobalConfig a
 * wrapped context whose lookup under ServiceLocator's key returns a provider of a proxy
 * EventReporter2. Every event that LoadReporter tracks therefore lands in a list the test can
 * inspect.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import com.alvatix.premium.log.ReportPropertyBuilder;
import com.brarofen.base.config.GlobalConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportPropertyBuilderTest {

  /** Puts a component on the app context whose EventReporter2 records the tracked events. */
  static List<ReportEvent> installRecordingReporter() {
    List<ReportEvent> tracked = new ArrayList<>();
    // A dynamic proxy: each trackEvent call appends its first argument to the list, and every
    // call, trackEvent included, returns null.
    EventReporter2 reporter = (EventReporter2) Proxy.newProxyInstance(
        EventReporter2.class.getClassLoader(), new Class<?>[] {EventReporter2.class},
        (proxy, method, args) -> {
          if (method.getName().equals("trackEvent")) {
            tracked.add((ReportEvent) args[0]);
          }
          return null;
        });
    EventReporter2.Provider component = () -> reporter;
    Context app = RuntimeEnvironment.getApplication();
    // Only ServiceLocator's key is redirected; every other service name still comes from the real
    // application.
    GlobalConfig.setAppContext(new ContextWrapper(app) {
      @Override
      public Object getSystemService(String name) {
        return ServiceLocator.SERVICE_KEY.equals(name) ? component : super.getSystemService(name);
      }
    });
    return tracked;
  }

  @Test
  public void reporterEventGoesToTheComponentsEventReporter() throws Exception {
    List<ReportEvent> tracked = installRecordingReporter();

    // Exactly one event is expected, named behavior with action refresh. The path becomes
    // refer_url and the true flag becomes has_offset; the "pull" argument is not checked here.
    LoadReporter.reportRefresh("/list/home", "pull", true);

    assertEquals(1, tracked.size());
    ReportEvent event = tracked.get(0);
    assertEquals("behavior", event.getEventName());
    assertEquals("refresh", event.getAction());
    JSONObject json = event.toJson();
    assertEquals("refresh", json.getString("action"));
    assertEquals("/list/home", json.getString("refer_url"));
    assertTrue(json.getBoolean("has_offset"));
  }

  @Test
  public void metaJsonBecomesPropertiesAndBadMetaAddsNothing() throws Exception {
    // The null property is kept as a JSON null, and the meta JSON's keys are merged at the top
    // level. The extra that is not JSON and the null extra add nothing, which leaves exactly three
    // keys: from, verification_type and rank.
    ReportPropertyBuilder event = new ReportPropertyBuilder().setEventName("Follow")
        .setProperty("from", null)
        .setReportMeta("{\"verification_type\":\"star\",\"rank\":3}")
        .addExtra("not json")
        .addExtra(null);

    JSONObject json = event.toJson();
    assertEquals("star", json.getString("verification_type"));
    assertEquals(3, json.getInt("rank"));
    assertTrue(json.has("from") && json.isNull("from"));
    assertEquals(3, json.length());
  }
}
