/*
 * Drives the topic list source against a local FeedApiServer. setUp points both ApiConfig's host
 * and TopicApi's URL holder at the server, then clears ListSourceHolder's singleton so that each
 * test builds a new source bound to that server. One test follows the next-offset cursor page by
 * page until the server names no next page. The other stops the server first and expects the fetch
 * to end in an error.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvatix.exoplayer.impl.Topic;
import com.brarofen.base.config.ApiConfig;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topic timeline, paged by cursor through ListSourceHolder's source, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TopicApisTest {
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // The field is set through a null receiver, so it is static, and it must be set before the
    // source is built.
    Field url = TopicApi.ApiUrlHolder.getClass().getDeclaredField("onlineApiUrl");
    url.setAccessible(true);
    url.set(null, server.getBaseUrl());
    // Nulling the singleton makes getInstance build a new holder, so no source from an earlier
    // test keeps an old URL.
    Field holder = ListSourceHolder.class.getDeclaredField("instance");
    holder.setAccessible(true);
    holder.set(null, null);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void theTimelinePagesByCursorUntilItNamesNoNextPage() {
    ListSource source = ListSourceHolder.getInstance(RuntimeEnvironment.getApplication()).getListSource();
    List<String> names = new ArrayList<>();
    // The first request sends an empty cursor. Each later request sends the previous page's next
    // offset as text, and a null offset ends the loop.
    String cursor = "";
    TopicPagedList page;
    do {
      page = source.fetchPage(cursor, 1, 0).toBlocking().single();
      for (Topic topic : page.getData()) {
        names.add(topic.getName());
      }
      cursor = page.getNextOffset() == null ? null : String.valueOf(page.getNextOffset());
    } while (cursor != null);
    assertEquals(List.of("dance", "cooking"), names);
    assertNull(page.getNextOffset());
  }

  @Test
  public void aFailedTimelineRequestEndsInAnError() {
    server.stop();
    ListSource source = ListSourceHolder.getInstance(RuntimeEnvironment.getApplication()).getListSource();
    // materialize turns the error into a notification, so single() returns it instead of throwing,
    // and isOnError tells the outcome.
    assertTrue(source.fetchPage("0", 5, 0).materialize().toBlocking().single().isOnError());
  }
}
