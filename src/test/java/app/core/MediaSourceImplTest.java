/*
 * Runs the template list source against a local HTTP server that serves three templates of one
 * category, two per page, as encoded proto messages. The client is Retrofit with the Wire
 * converter and the RxJava adapter. The test checks the query the source builds from the list URL
 * and offset, the cards and template data it makes from each page, and the next offset and clear
 * flag it reports. It also checks that a URL with no category yields null without any request.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.landatec.em.api.proto.PostTpl;
import com.landatec.em.api.proto.PostTplPagedList;
import com.landatec.em.api.proto.TplBgm;
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.wire.WireConverterFactory;

/** The template tabs' lists: a category's templates paged from the template service. */
@RunWith(RobolectricTestRunner.class)
public class MediaSourceImplTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler threads add to it while the test thread reads it.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    private MediaSource source;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Three templates of category 7, two a page.
        server.createContext("/em-post-tpl/list", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            queries.add(query);
            // Only two offsets occur here: 0 for the first page and 2 for the page after it.
            int offset = query.contains("offset=2") ? 2 : 0;
            PostTplPagedList.Builder page = new PostTplPagedList.Builder();
            List<PostTpl> data = new ArrayList<>();
            // For offset 0 this adds templates 1 and 2; for offset 2 the bound min(4, 3) stops
            // after template 3.
            for (int i = offset; i < Math.min(offset + 2, 3); i++) {
                data.add(new PostTpl((long) i + 1, 7L, "Fun", "Template " + (i + 1), "icon", "case",
                        Collections.emptyList(), Collections.singletonList(new TplBgm(5L, "Song", "cover", "url", 10L)),
                        Collections.emptyList(), Collections.emptyList()));
            }
            // The next offset is offset + 2 while that is still below 3, else 0: the first page
            // gives 2, the second 0.
            byte[] body = page.data(data).next_offset(offset + 2 < 3 ? offset + 2 : 0).build().encode();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        TaskApi api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(WireConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(TaskApi.class);
        source = new MediaSourceImpl(RuntimeEnvironment.getApplication(), api);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pagesACategorysTemplatesAsTemplateCards() {
        String url = "/list/ugc_template?category_id=7";
        ListPageResponse first = source.loadTemplateList(url, "9", 2, true, CacheControl.NORMAL).toBlocking().single();
        // With the fourth argument true the query starts at offset 0 although "9" was passed, and
        // the list URL's category_id is sent as categoryId.
        assertEquals("categoryId=7&offset=0&limit=2", queries.get(0));
        assertEquals(2, first.card.size());
        assertEquals(Integer.valueOf(40062), first.card.get(0).cardId);
        com.qualevik.premium.feature.ugc.entity.PostTpl template =
                (com.qualevik.premium.feature.ugc.entity.PostTpl) first.card.get(1).data;
        assertEquals("Template 2", template.getName());
        assertEquals(7L, template.getCategroy_id());
        assertEquals("Song", template.getBgm().get(0).getName());
        // The server's next offset of 2 comes back as the string "2"; after the last page its 0
        // becomes null.
        assertEquals("2", first.nextOffset);
        assertEquals(Boolean.TRUE, first.clear);

        ListPageResponse last = source.loadTemplateList(url, first.nextOffset, 2, false, CacheControl.NORMAL).toBlocking().single();
        assertEquals(1, last.card.size());
        assertNull(last.nextOffset);
        assertEquals(Boolean.FALSE, last.clear);

        // Without a category_id the source returns null instead of an observable, and the query
        // count of two shows it made no request.
        assertNull(source.loadTemplateList("/list/ugc_template", null, 2, true, CacheControl.NORMAL));
        assertEquals(2, queries.size());
    }
}
