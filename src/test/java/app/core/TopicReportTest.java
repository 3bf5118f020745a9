/*
 * Checks that CardReporter.reportClick puts a video card's topics and video id into the click
 * event it hands to an EventReporter2. The reporter is a dynamic proxy that captures the event
 * passed to report and releases a latch. Waiting on the latch, up to five seconds, lets the test
 * read the event even if it is reported from another thread.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvatix.exoplayer.impl.Topic;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.landatec.em.api.proto.DescType;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TopicReportTest {

  /**
   * Builds a Topic with only an id and a name set; every other constructor argument is null, zero,
   * false or NO_PAGE.
   */
  private static Topic topic(long id, String name) {
    return new Topic(id, name, null, null, null, 0, null, false, null, 0L, null, null, null,
        DescType.NO_PAGE, null, null, null, 0);
  }

  /** A video card's click event names the page topic and all the video's topics. */
  @Test
  public void clickReportCarriesTopics() throws Exception {
    VideoDetailInfo info = new VideoDetailInfo();
    info.fromTopic = topic(7, "travel");
    info.topics = Arrays.asList(topic(1, "a"), topic(2, "b"));
    // The card's action URL carries videoId=v1, which the event is expected to report as
    // content_id.
    Card card = new Card.Builder().cardId(1000).action("https://example.com/watch?videoId=v1")
        .data(new VideoCardData(info)).build();

    AtomicReference<ReportEvent> reported = new AtomicReference<>();
    CountDownLatch latch = new CountDownLatch(1);
    EventReporter2 reporter = (EventReporter2) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {EventReporter2.class}, (proxy, method, args) -> {
          // Only report is captured; any other method called on the proxy just returns null.
          if (method.getName().equals("report")) {
            reported.set((ReportEvent) args[0]);
            latch.countDown();
          }
          return null;
        });

    CardReporter.reportClick(card, reporter);

    // A false result means no report arrived within five seconds, and the property checks below
    // would read a null event.
    assertTrue(latch.await(5, TimeUnit.SECONDS));
    assertEquals("travel", reported.get().getProperties().get("page_topic"));
    assertEquals("a,b", reported.get().getProperties().get("topic_name"));
    assertEquals("v1", reported.get().getProperties().get("content_id"));
  }
}
