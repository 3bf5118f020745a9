/*
 * Stand-in for the backend's card lists and discovery APIs, which can't be had: the list pages
 * that the app's lists ask for under /list/... (explore, hot search, search results, a BGM's
 * videos, the following timeline, a video's and a comment's feed stream, a video's similar videos
 * (and the detail pager's list of a video held here), the staggered discovery feed, the
 * uploaded-video backdoor, banners; a search's results are led by the card of the creators it
 * finds, which the search routes give), the home's aggregate page (/em-feed/aggregate: the
 * server's home tabs, the first feed page, banners), the merged timeline of the followed creators
 * (/em-feed/timeline), the explore rank API (/zp-pugc/explore_tab), the
 * same-city API (/em-location/sameCity, /em-feed/locationFeed), and the realtime analytics endpoint
 * (/realtime) that the cards' exposures and clicks are posted to. Every page is computed from the
 * videos, creators, cities and follows it holds, paged by the request's offset and limit. A card
 * opens its video's detail (/detail/rcmd); the timeline's open the detail over the timeline
 * (/detail/sync_list).
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.AggregatePage;
import com.landatec.em.api.proto.Banner;
import com.landatec.em.api.proto.BannerPagedList;
import com.landatec.em.api.proto.TabNode;
import com.landatec.em.api.proto.VideoPagedList;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListRoutes implements FeedApiServer.Routes {
    /** Card types the lists hand out, as the app's holders take them. */
    public static final int VIDEO = 1005, PLAYABLE = 1001, STAGGERED = 1003, ASPECT = 1165,
            CONTAINER = 2012, BANNER = 2011, MENU = 40038, EMPTY_FOLLOW = 40001, EMPTY = 40048,
            UNKNOWN = 99999;

    /** A video the server holds. */
    public static final class Video {
        public final long id;
        public final String title;
        public final String creatorId;
        public final String city;
        public final long bgmId;
        public final long plays;

        Video(long id, String title, String creatorId, String city, long bgmId, long plays) {
            this.id = id;
            this.title = title;
            this.creatorId = creatorId;
            this.city = city;
            this.bgmId = bgmId;
            this.plays = plays;
        }
    }

    private final List<Video> videos = new CopyOnWriteArrayList<>();
    private final Map<String, String> creators = new LinkedHashMap<>();
    private final Set<String> following = new LinkedHashSet<>();
    private final Map<String, double[]> cities = new LinkedHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<org.json.JSONObject> reported = new CopyOnWriteArrayList<>();

    /** The lists of a fresh server: creators in three cities, their videos, one followed creator. */
    public static ListRoutes withVideos() {
        ListRoutes r = new ListRoutes();
        r.addCity("Lagos", 6.52, 3.37);
        r.addCity("Abuja", 9.07, 7.49);
        r.addCity("Kano", 12.0, 8.52);
        String[] cities = {"Lagos", "Abuja", "Kano"};
        for (int c = 1; c <= 4; c++) {
            r.addCreator("creator" + c, "Creator " + c);
        }
        for (int i = 1; i <= 24; i++) {
            r.addVideo(100 + i, (i % 3 == 0 ? "Dance clip " : "Funny clip ") + i, "creator" + (1 + i % 4),
                    cities[i % 3], 1 + i % 2, (long) (i * 37 % 101) * 100);
        }
        r.follow("creator1");
        return r;
    }

    public synchronized void addCity(String name, double latitude, double longitude) {
        cities.put(name, new double[] {latitude, longitude});
    }

    public synchronized void addCreator(String id, String name) {
        creators.put(id, name);
    }

    public void addVideo(long id, String title, String creatorId, String city, long bgmId, long plays) {
        videos.add(new Video(id, title, creatorId, city, bgmId, plays));
    }

    public synchronized void follow(String creatorId) {
        following.add(creatorId);
    }

    public synchronized void unfollowAll() {
        following.clear();
    }

    /** Path and query of each list and aggregate page request answered, oldest first. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The events posted to the realtime endpoint, oldest first. */
    public List<org.json.JSONObject> reported() {
        return new ArrayList<>(reported);
    }

    @Override
    public boolean answer(FeedApiServer server, HttpExchange exchange, String path,
            Map<String, String> query) throws IOException {
        String base = server.getBaseUrl();
        if (path.equals("/realtime") && "POST".equals(exchange.getRequestMethod())) {
            // A form whose field "data" is one event as JSON, gzip'd when "gzip" is 1, then base64'd.
            Map<String, String> form = FeedApiServer.parseQuery(
                    new String(FeedApiServer.readBody(exchange), java.nio.charset.StandardCharsets.UTF_8));
            try {
                byte[] data = java.util.Base64.getDecoder().decode(form.getOrDefault("data", ""));
                if ("1".equals(form.get("gzip"))) {
                    data = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data)).readAllBytes();
                }
                reported.add(new org.json.JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8)));
            } catch (IllegalArgumentException | IOException | org.json.JSONException e) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            FeedApiServer.send(exchange, 200, new byte[0]);
            return true;
        }
        if (path.equals("/zp-pugc/explore_tab")) {
            FeedApiServer.sendJson(exchange, 200, exploreTab(base));
            return true;
        }
        if (path.equals("/em-location/sameCity")) {
            FeedApiServer.sendJson(exchange, 200, sameCities(query));
            return true;
        }
        if (path.equals("/em-feed/aggregate")) {
            requests.add(exchange.getRequestURI().toString());
            FeedApiServer.sendProto(exchange, AggregatePage.ADAPTER.encode(aggregatePage(server, query)));
            return true;
        }
        if (path.equals("/em-feed/timeline")) {
            // The followed creators' videos, as the recommendation service's merged timeline.
            List<Video> followed = select(v -> isFollowed(v.creatorId));
            int from = parse(query.get("offset"), 0);
            int to = Math.min(followed.size(), from + parse(query.get("limit"), FeedApiServer.DEFAULT_LIMIT));
            List<com.landatec.em.api.proto.Video> page = new ArrayList<>();
            for (Video v : followed.subList(Math.min(from, to), to)) {
                page.add(protoVideo(base, v));
            }
            FeedApiServer.sendProto(exchange, VideoPagedList.ADAPTER.encode(new VideoPagedList.Builder()
                    .data(page).next_offset(to < followed.size() ? to : null)
                    .total_items((long) followed.size()).build()));
            return true;
        }
        List<Card> cards;
        if (path.equals("/em-feed/locationFeed")) {
            // The city's videos as the video paged list (its videos and the next offset).
            List<Video> found = select(v -> v.city.equalsIgnoreCase(query.getOrDefault("city", "")));
            int from = parse(query.get("offset"), 0);
            int to = Math.min(found.size(), from + parse(query.get("limit"), FeedApiServer.DEFAULT_LIMIT));
            List<com.landatec.em.api.proto.Video> page = new ArrayList<>();
            for (Video v : found.subList(Math.min(from, to), to)) {
                page.add(protoVideo(base, v));
            }
            FeedApiServer.sendProto(exchange, VideoPagedList.ADAPTER.encode(new VideoPagedList.Builder()
                    .data(page).next_offset(to < found.size() ? to : null)
                    .total_items((long) found.size()).build()));
            return true;
        }
        cards = cards(base, path, query);
        if (cards == null) {
            return false;
        }
        SearchRoutes search = server.routes(SearchRoutes.class);
        Card creators = search == null || !path.equals("/list/search_result") ? null
                : search.creatorsFound(query.getOrDefault("query", ""));
        if (creators != null) {
            // The creators the search finds lead its results.
            cards.add(0, creators);
        }
        requests.add(exchange.getRequestURI().toString());
        int from = parse(query.get("offset"), 0);
        int to = Math.min(cards.size(), from + parse(query.get("limit"), FeedApiServer.DEFAULT_LIMIT));
        FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(new ListPageResponse.Builder()
                .card(new ArrayList<>(cards.subList(Math.min(from, to), to)))
                .nextOffset(to < cards.size() ? String.valueOf(to) : null)
                .totalCount((long) cards.size())
                .clear(from == 0)
                .build()));
        return true;
    }

    /** All cards of the list at path, or null when it is none of these lists. */
    private List<Card> cards(String base, String path, Map<String, String> query) {
        List<Card> cards = new ArrayList<>();
        switch (path) {
            case "/list/explore":
            case "/list/hot_search":
                for (Video v : ranked()) {
                    cards.add(video(base, VIDEO, v, path));
                }
                return cards;
            case "/list/search_result": {
                String q = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                for (Video v : select(v -> !q.isEmpty() && v.title.toLowerCase(Locale.ROOT).contains(q))) {
                    cards.add(video(base, VIDEO, v, path));
                }
                return cards;
            }
            case "/list/bgm_collect_video": {
                long bgm = parse(query.get("bgm_id"), -1);
                for (Video v : select(v -> v.bgmId == bgm)) {
                    cards.add(video(base, VIDEO, v, path));
                }
                return cards;
            }
            case "/list/backdoor/ugc":
                for (Video v : videos) {
                    cards.add(video(base, MENU, v, path));
                }
                return cards;
            case "/list/self/timeline": {
                List<Video> followed = select(v -> isFollowed(v.creatorId));
                if (!hasFollows()) {
                    // Following nobody: the card that asks to follow creators.
                    cards.add(new Card.Builder().cardId(EMPTY_FOLLOW).annotations(list(
                            text(20001, "Follow creators to see their new videos here"))).build());
                } else if (followed.isEmpty()) {
                    cards.add(new Card.Builder().cardId(EMPTY).annotations(list(
                            text(20089, "No new videos from the creators you follow"))).build());
                }
                for (Video v : followed) {
                    // A tap opens the detail pager over the timeline itself, which pages on through it.
                    Card card = video(base, STAGGERED, v, path);
                    cards.add(card.newBuilder().action(card.action.replace("/detail/rcmd?", "/detail/sync_list?")).build());
                }
                return cards;
            }
            case "/list/banner":
                cards.add(banners(base));
                return cards;
            case "/list/banners":
                // The banners one by one, for the discovery feed to place among its videos.
                return new ArrayList<>(banners(base).subcards);
            case "/list/richFeedStream":
                cards.add(banners(base));
                for (Video v : videos) {
                    cards.add(video(base, STAGGERED, v, path));
                }
                return cards;
            case "/list/feedStream":
                return feedStream(base, path, query);
            case DetailRoutes.DETAIL_LIST_PATH:
            case "/list/similar/immersive/videos": {
                // The videos like video_id: its creator's others first, then the rest; the detail
                // pager's list (of a video held here, else the detail routes') leads with the video.
                boolean detail = path.equals(DetailRoutes.DETAIL_LIST_PATH);
                long id = parse(query.get("video_id"), -1);
                Video of = null;
                for (Video v : videos) {
                    of = v.id == id ? v : of;
                }
                if (of == null && detail) {
                    return null;
                }
                if (of != null) {
                    String creator = of.creatorId;
                    List<Video> similar = select(v -> v.id != id && v.creatorId.equals(creator));
                    similar.addAll(select(v -> v.id != id && !v.creatorId.equals(creator)));
                    if (detail) {
                        similar.add(0, of);
                    }
                    for (Video v : similar) {
                        // The detail page shows the title its card's link carries (detailAction).
                        cards.add(video(base, detail ? DetailRoutes.DETAIL_CARD_ID : VIDEO, v, path));
                    }
                }
                return cards;
            }
            default:
                return null;
        }
    }

    /**
     * A video's (or a comment's video's) feed stream: the video itself playable in the list, then
     * each kind of card the list draws from the videos around it: its creator's other videos in a
     * horizontal container, the rest as video, menu and aspect-ratio cards, and a card of a type
     * this version doesn't know. A video that isn't held has an empty stream.
     */
    private List<Card> feedStream(String base, String path, Map<String, String> query) {
        List<Card> cards = new ArrayList<>();
        long id = parse(query.getOrDefault("video_id", query.get("comment_id")), -1);
        Video first = null;
        for (Video v : videos) {
            if (id < 0 || v.id == id || (query.containsKey("comment_id") && v.id == 100 + id % 100)) {
                first = v;
                break;
            }
        }
        if (first == null) {
            return cards;
        }
        Video video = first;
        cards.add(video(base, PLAYABLE, video, path));
        List<Card> sameCreator = new ArrayList<>();
        for (Video v : select(v -> v.creatorId.equals(video.creatorId) && v != video)) {
            sameCreator.add(video(base, VIDEO, v, path));
        }
        if (!sameCreator.isEmpty()) {
            cards.add(new Card.Builder().cardId(CONTAINER).subcards(sameCreator).annotations(list(
                    text(20001, "More from " + creators.get(video.creatorId)),
                    text(20008, sameCreator.size() + " videos"))).build());
        }
        cards.add(banners(base));
        int[] types = {VIDEO, MENU, ASPECT};
        int n = 0;
        for (Video v : select(v -> !v.creatorId.equals(video.creatorId))) {
            cards.add(video(base, types[n++ % types.length], v, path));
            if (n == 4) {
                cards.add(new Card.Builder().cardId(UNKNOWN).annotations(list(text(20001, "Poll"))).build());
            }
        }
        return cards;
    }

    /** The banner carousel: the three most played videos' covers, each opening its video. */
    private Card banners(String base) {
        List<Card> items = new ArrayList<>();
        for (Video v : ranked().subList(0, Math.min(3, videos.size()))) {
            items.add(new Card.Builder().cardId(1165).action(detailAction(base, v, "banner"))
                    .annotations(list(text(20001, v.title), text(20002, cover(base, v)))).build());
        }
        return new Card.Builder().cardId(BANNER).subcards(items).build();
    }

    /** The card of video v: title, cover, creator, size, play count and what 'not interested' tells. */
    private Card video(String base, int cardId, Video v, String pos) {
        String creator = creators.getOrDefault(v.creatorId, v.creatorId);
        List<CardAnnotation> a = list(
                text(20001, v.title),
                text(20002, cover(base, v)),
                // The video's address: what the lists tell cards apart by (seen, not interested).
                text(20083, file(base, v)),
                text(20008, creator),
                text(20024, creator),
                text(20023, avatar(base, v.creatorId)),
                text(20019, base + "video/nointerest?vid=" + v.id),
                text(20092, "{\"video_id\":\"" + v.id + "\"}"),
                new CardAnnotation.Builder().annotationId(10001).longValue(v.plays).build(),
                new CardAnnotation.Builder().annotationId(70009).longValue(v.id).build(),
                // The creator, whom the detail page's follow button follows.
                new CardAnnotation.Builder().annotationId(20028).stringValue(v.creatorId).build(),
                // Width and height of the video: portrait, landscape in turn.
                new CardAnnotation.Builder().annotationId(10006).intValue(v.id % 2 == 0 ? 720 : 1280).build(),
                new CardAnnotation.Builder().annotationId(10007).intValue(v.id % 2 == 0 ? 1280 : 720).build());
        // The card's video file, which the list plays in place and the detail page plays.
        String file = "&file_url=" + URLEncoder.encode(file(base, v), StandardCharsets.UTF_8);
        return new Card.Builder().cardId(cardId).action(detailAction(base, v, pos).replace("#Intent", file + "#Intent"))
                .annotations(a).build();
    }

    /**
     * The home's aggregate page: the server's home tabs, the first limit videos as the feed, and
     * the three most played videos as banners.
     */
    private AggregatePage aggregatePage(FeedApiServer server, Map<String, String> query) {
        String base = server.getBaseUrl();
        List<TabNode> tabs = new ArrayList<>();
        for (com.qualevik.premium.core.mixed_list.core.entity.Tab tab : server.tabs().tab) {
            tabs.add(new TabNode.Builder().name(tab.name).action(tab.action).selected(tab.selected).build());
        }
        int to = Math.min(videos.size(), parse(query.get("limit"), FeedApiServer.DEFAULT_LIMIT));
        List<com.landatec.em.api.proto.Video> feed = new ArrayList<>();
        for (Video v : videos.subList(0, to)) {
            feed.add(protoVideo(base, v));
        }
        List<Banner> banners = new ArrayList<>();
        for (Video v : ranked().subList(0, Math.min(3, videos.size()))) {
            banners.add(new Banner.Builder().id(v.id).cover(cover(base, v)).action(detailAction(base, v, "banner")).build());
        }
        return new AggregatePage.Builder().tab(tabs)
                .feed(new VideoPagedList.Builder().data(feed).next_offset(to < videos.size() ? to : null)
                        .total_items((long) videos.size()).build())
                .banner(new BannerPagedList.Builder().data(banners).build())
                .build();
    }

    /** Video v as the video APIs' protobuf message, with its creator. */
    private com.landatec.em.api.proto.Video protoVideo(String base, Video v) {
        return new com.landatec.em.api.proto.Video.Builder().id(v.id).title(v.title)
                .url(file(base, v))
                .cover(new com.landatec.em.api.proto.Cover.Builder().large(cover(base, v)).small(cover(base, v)).build())
                .user(new com.landatec.em.api.proto.User.Builder().id(v.creatorId)
                        .nickname(creators.getOrDefault(v.creatorId, v.creatorId))
                        .avatar(avatar(base, v.creatorId)).build())
                .build();
    }

    /**
     * Video v's detail link, with its file's address (url), the title and creator that the detail
     * page reads from it and the creator's id (user_id) that the creator's page beside the video takes.
     */
    private String detailAction(String base, Video v, String pos) {
        return "intent://home.local/detail/rcmd?videoId=" + v.id + "&url=" + encode(file(base, v))
                + "#Intent;scheme=phoenix;S.pos=" + pos.replace("/", "%2F") + ";S.creatorId="
                + v.creatorId + ";S.user_id=" + v.creatorId + ";S.video_title=" + encode(v.title) + ";S.author="
                + encode(creators.getOrDefault(v.creatorId, v.creatorId)) + ";end";
    }

    /** The address of video v's file. */
    private static String file(String base, Video v) {
        return base + "video/" + v.id + ".mp4";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Holds the creators, with their videos, as users of the user routes too, so that their pages show them. */
    public synchronized void addCreatorsTo(UserRoutes users) {
        for (Map.Entry<String, String> creator : creators.entrySet()) {
            users.addUser(creator.getKey(), creator.getValue(), "", true);
        }
        for (Video v : videos) {
            users.addVideo(v.id, v.creatorId, v.title);
        }
    }

    /** A creator's avatar: a cover image of its own number, past the videos'. */
    private synchronized String avatar(String base, String creatorId) {
        return base + FeedApiServer.COVER_PATH.substring(1) + (1000 + new ArrayList<>(creators.keySet()).indexOf(creatorId)) + ".png";
    }

    private static String cover(String base, Video v) {
        return base + FeedApiServer.COVER_PATH.substring(1) + v.id + ".png";
    }

    /** The explore tab's rank of popular creators, most played first, as the explore API's JSON. */
    private Map<String, Object> exploreTab(String base) {
        List<Map<String, Object>> items = new ArrayList<>();
        Map<String, Long> plays = new LinkedHashMap<>();
        for (Video v : videos) {
            plays.merge(v.creatorId, v.plays, Long::sum);
        }
        List<String> ids = new ArrayList<>(plays.keySet());
        ids.sort(Comparator.comparing(plays::get).reversed());
        for (int i = 0; i + 1 < ids.size(); i += 2) {
            List<Map<String, Object>> users = new ArrayList<>();
            for (String id : ids.subList(i, i + 2)) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", "phoenix://home.local/user_page?userId=" + id);
                user.put("nickname", creators.get(id));
                user.put("avatar", avatar(base, id));
                users.add(user);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", i / 2 + 1);
            item.put("miniBanner", base + FeedApiServer.COVER_PATH.substring(1) + (i + 1) + ".png");
            item.put("skipUrl", "intent://home.local/list/hot_search#Intent;scheme=phoenix;end");
            item.put("users", users);
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", 1);
        data.put("count", items.size());
        data.put("list", items);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("data", data);
        return answer;
    }

    /** The held cities, nearest to the request's coordinates first, as the same-city API's JSON. */
    private synchronized Map<String, Object> sameCities(Map<String, String> query) {
        double lat = Double.parseDouble(query.getOrDefault("latitude", "0"));
        double lon = Double.parseDouble(query.getOrDefault("longitude", "0"));
        List<String> names = new ArrayList<>(cities.keySet());
        names.sort(Comparator.comparingDouble(n -> Math.hypot(cities.get(n)[0] - lat, cities.get(n)[1] - lon)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : names) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("name", name);
            list.add(city);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cities", list);
        return answer;
    }

    private synchronized boolean hasFollows() {
        return !following.isEmpty();
    }

    private synchronized boolean isFollowed(String creatorId) {
        return following.contains(creatorId);
    }

    private List<Video> ranked() {
        List<Video> ranked = new ArrayList<>(videos);
        ranked.sort(Comparator.comparingLong((Video v) -> v.plays).reversed());
        return ranked;
    }

    public List<Video> select(java.util.function.Predicate<Video> rule) {
        List<Video> found = new ArrayList<>();
        for (Video v : videos) {
            if (rule.test(v)) {
                found.add(v);
            }
        }
        return found;
    }

    private static CardAnnotation text(int id, String value) {
        return new CardAnnotation.Builder().annotationId(id).stringValue(value).build();
    }

    private static List<CardAnnotation> list(CardAnnotation... annotations) {
        return new ArrayList<>(java.util.Arrays.asList(annotations));
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
