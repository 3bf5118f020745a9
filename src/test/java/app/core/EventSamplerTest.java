/*
 * Exercises EventSampler.shouldReport with sample configs parsed by Gson from JSON. With no
 * config, or with no matching item, the event is reported. Otherwise the first item whose event
 * name and action list match decides the result. can_report false blocks the event, and
 * sample_percent samples it.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvatix.premium.log.EventSampleConfig;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventSamplerTest {

  private static EventSampler sampler(String json) {
    EventSampler sampler = new EventSampler();
    // A null JSON leaves the sampler with a null config rather than an empty one.
    sampler.setSampleConfig(json == null ? null : new Gson().fromJson(json, EventSampleConfig.class));
    return sampler;
  }

  private static ReportEvent event(String name, String action) {
    return new ReportPropertyBuilder().setEventName(name).setAction(action);
  }

  @Test
  public void withoutConfigOrMatchEveryEventIsReported() {
    assertTrue(sampler(null).shouldReport(event("Click", "like")));
    EventSampler sampler = sampler(
        "{\"events\":[{\"event_name\":\"Click\",\"actions\":[\"share\"],\"can_report\":false}]}");
    // The only item is Click with action share, so Click/like and Exposure/share both miss it and
    // are reported.
    assertTrue(sampler.shouldReport(event("Click", "like")));
    assertTrue(sampler.shouldReport(event("Exposure", "share")));
  }

  @Test
  public void firstMatchingItemBlocksOrSamples() {
    EventSampler sampler = sampler("{\"events\":["
        + "{\"event_name\":\"Click\",\"actions\":[\"share\"],\"can_report\":false,\"sample_percent\":100},"
        + "{\"event_name\":\"Click\",\"sample_percent\":0},"
        + "{\"event_name\":\"Exposure\",\"actions\":[],\"sample_percent\":100}]}");
    // Click/share matches the first item, and can_report false blocks it even though
    // sample_percent is 100.
    assertFalse(sampler.shouldReport(event("Click", "share")));
    // Click/like skips the first item and matches the second, which has no actions; its 0 percent
    // drops the event.
    assertFalse(sampler.shouldReport(event("Click", "like")));
    // An empty actions list matches the action "card", and 100 percent reports it.
    assertTrue(sampler.shouldReport(event("Exposure", "card")));
  }
}
