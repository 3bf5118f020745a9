/*
 * Checks FeedStreamTabInterceptor.process on a TabResponse built in memory. The first tab whose
 * action is a feedStream list gets show_ugc_uploading_video=true added to its query and keeps
 * selected TRUE. The other tabs' actions come back exactly as given, including a later feedStream
 * tab. An empty tab list is returned as the same object.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import com.qualevik.premium.core.mixed_list.core.entity.Tab;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tabs: only the first feed-stream tab gets the UGC uploading flag. */
@RunWith(RobolectricTestRunner.class)
public class FeedStreamTabInterceptorTest {

    @Test
    public void flagsOnlyTheFirstFeedStreamTab() {
        // Two tabs are feed streams; only the first of them, category feed, should be flagged.
        TabResponse response = new TabResponse.Builder().tab(Arrays.asList(
                new Tab("Hot", "http://h/list/home/hot", false),
                new Tab("For you", "http://h/list/feedStream?category=feed", true),
                new Tab("Music", "http://h/list/feedStream?category=music", false))).build();

        TabResponse processed = new FeedStreamTabInterceptor().process(response);

        assertEquals("http://h/list/home/hot", processed.tab.get(0).action);
        Uri feed = Uri.parse(processed.tab.get(1).action);
        // Parsing the action as a Uri checks that the original category survived next to the added
        // flag.
        assertEquals("feed", feed.getQueryParameter("category"));
        assertEquals("true", feed.getQueryParameter("show_ugc_uploading_video"));
        assertEquals(Boolean.TRUE, processed.tab.get(1).selected);
        // The later feedStream tab keeps its action string unchanged.
        assertEquals("http://h/list/feedStream?category=music", processed.tab.get(2).action);
    }

    @Test
    public void emptyTabListPassesThrough() {
        TabResponse response = new TabResponse.Builder().tab(Collections.emptyList()).build();
        // assertSame: with no tabs, process returns its input object rather than a new one.
        assertSame(response, new FeedStreamTabInterceptor().process(response));
    }
}
