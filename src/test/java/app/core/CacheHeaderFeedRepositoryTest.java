/*
 * Builds a CacheHeaderFeedRepository over a Retrofit FeedService aimed at a local FeedApiServer,
 * with WireConverterFactory to read the answers and RxJavaCallAdapterFactory to return them as
 * observables, each read synchronously with toBlocking().single(). The paging test follows the
 * nextOffset cursor from page to page until the server gives none; the tab test reads the tab
 * list, then loads one tab's list. Plain JUnit, with no Android runner.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;
import com.vstatus.premium.stub.FeedApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.wire.WireConverterFactory;

/** The list repository paging through the stand-in server with the list's own offset cursor. */
public class CacheHeaderFeedRepositoryTest {
    private FeedApiServer server;
    private BaseApi api;

    @Before
    public void setUp() throws Exception {
        server = FeedApiServer.withHomeLists().start();
        api = new CacheHeaderFeedRepository(new Retrofit.Builder()
                .baseUrl(server.getBaseUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(FeedService.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesFollowNextOffsetToTheEnd() {
        String url = server.getBaseUrl() + "list/home/recommend";
        // A null offset asks for the first page; with limit 10 over the 25 cards the pages hold
        // 10, 10 and 5.
        ListPageResponse first = api.fetchListPage(url, null, 10, true, CacheControl.NO_CACHE).toBlocking().single();
        assertEquals(10, first.card.size());
        // The cursor is a string holding the index of the next card: "10" after the first page,
        // "20" after the second.
        assertEquals("10", first.nextOffset);
        assertEquals(Long.valueOf(25), first.totalCount);
        assertEquals("Video 1", title(first, 0));

        // The cursor from the previous page is passed back unchanged.
        ListPageResponse second = api.fetchListPage(url, first.nextOffset, 10, false, CacheControl.NORMAL).toBlocking().single();
        assertEquals("Video 11", title(second, 0));
        assertEquals("20", second.nextOffset);

        ListPageResponse last = api.fetchListPage(url, second.nextOffset, 10, false, CacheControl.NORMAL).toBlocking().single();
        assertEquals(5, last.card.size());
        assertEquals("Video 25", title(last, 4));
        // After cards 21 to 25 the server sends no cursor, which marks the last page.
        assertNull(last.nextOffset);
    }

    @Test
    public void tabsPointAtTheServersLists() {
        TabResponse tabs = api.fetchTab(FeedApiServer.TABS_PATH, 5, CacheControl.NORMAL).toBlocking().single();
        assertEquals(3, tabs.tab.size());
        assertEquals(Boolean.TRUE, tabs.tab.get(0).selected);
        // FeedApiServer.tabAction builds the action a tab must carry for a list path.
        assertEquals(FeedApiServer.tabAction("/list/home/hot"), tabs.tab.get(1).action);
        ListPageResponse hot = api.fetchListPage(server.getBaseUrl() + "list/home/hot", null, 10, true, CacheControl.NORMAL).toBlocking().single();
        assertEquals(10, hot.card.size());
        assertEquals("Hot video 1", title(hot, 0));
    }

    /**
     * Returns the string of the annotation with id 20001 on the card at index, or null when the
     * card has none.
     */
    private static String title(ListPageResponse page, int index) {
        for (CardAnnotation a : page.card.get(index).annotations) {
            if (a.annotationId == 20001) {
                return a.stringValue;
            }
        }
        return null;
    }
}
