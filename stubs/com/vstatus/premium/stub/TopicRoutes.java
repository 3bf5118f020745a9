/*
 * Stand-in for the backend's topic service, which can't be had: the topics it holds with their
 * videos, answered as the app's TopicApi and TopicSearchApi declare them: a topic's details
 * (/em-topic/detail, JSON), its videos by plays or newest first (/em-topic/videos/trending and
 * /newest, protobuf VideoPagedList), the suggested topics (/em-topic/suggestCache, protobuf
 * TopicSuggestion), a search of the topics by name (/em-topic/search, JSON TopicPagedList), and
 * the topic tab's cards (/list/explore/tab/topic: each topic with its first videos), all paged by
 * the request's offset and limit. The video files are the detail routes' (/video/<n>.mp4).
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.Cover;
import com.landatec.em.api.proto.TopicInfo;
import com.landatec.em.api.proto.TopicSuggestion;
import com.landatec.em.api.proto.User;
import com.landatec.em.api.proto.Video;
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
import java.util.List;
import java.util.Map;

public final class TopicRoutes implements FeedApiServer.Routes {
    public static final String DETAIL_PATH = "/em-topic/detail";
    public static final String TRENDING_PATH = "/em-topic/videos/trending";
    public static final String NEWEST_PATH = "/em-topic/videos/newest";
    public static final String SUGGEST_PATH = "/em-topic/suggestCache";
    public static final String SEARCH_PATH = "/em-topic/search";
    public static final String TOPIC_TAB_PATH = "/list/explore/tab/topic";
    /** Card type of a topic with its videos on the topic tab, and of each of its videos. */
    public static final int TOPIC_CARD_ID = 40037;
    public static final int TOPIC_VIDEO_CARD_ID = 40038;
    /** How many of a topic's videos its card on the topic tab shows. */
    public static final int CARD_VIDEOS = 3;

    private static final class VideoItem {
        final long id;
        final String title;
        final String creatorId;
        final String creatorName;
        final long plays;

        VideoItem(long id, String title, String creatorId, String creatorName, long plays) {
            this.id = id;
            this.title = title;
            this.creatorId = creatorId;
            this.creatorName = creatorName;
            this.plays = plays;
        }
    }

    private final Map<Long, Map<String, Object>> topics = new LinkedHashMap<>();
    private final Map<Long, List<VideoItem>> videos = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<Pin> pins = new ArrayList<>();

    /** Two topics: "dance" (12 videos, its rules as a page of text) and "cooking" (5 videos). */
    public static TopicRoutes withSampleTopics() {
        TopicRoutes r = new TopicRoutes();
        r.addTopic(1, "dance", "# Dance", "Show your best moves", "RULES_PAGE",
                "Rules\n\nDance to the topic's music and post your clip.", "Join the dance", true);
        for (int n = 1; n <= 12; n++) {
            // One title names its topic and its creator as links, as the app writes them in a text.
            // Numbered from 201, apart from the detail routes' own videos.
            r.addVideo(1, 200 + n, "Dance move " + n + (n == 10
                    ? " [ #dance ](type=topic&id=1&name=dance) by [@Dance Queen](type=mention_user&uid=c1&name=Dance+Queen)" : ""),
                    "c1", "Dance Queen", (n * 37) % 100);
        }
        r.addTopic(2, "cooking", null, "Quick recipes", "NO_PAGE", null, null, false);
        for (int n = 13; n <= 17; n++) {
            r.addVideo(2, 200 + n, "Recipe " + (n - 12), "c2", "Chef Tom", (n * 13) % 50);
        }
        return r;
    }

    /** Holds a topic; descType names a DescType, descMd is the text its description sheet shows. */
    public synchronized void addTopic(long id, String name, String display, String description,
                                      String descType, String descMd, String buttonText, boolean hot) {
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("id", id);
        topic.put("name", name);
        topic.put("display", display);
        topic.put("description", description);
        topic.put("desc_type", descType);
        topic.put("desc_md", descMd);
        topic.put("btn_text", buttonText);
        topic.put("desc_btn", descMd == null ? null : "Rules");
        topic.put("isHot", hot);
        topics.put(id, topic);
        videos.put(id, new ArrayList<>());
    }

    /** Holds video n (its file is the detail routes' video n) under the topic. */
    public synchronized void addVideo(long topicId, long n, String title, String creatorId,
                                      String creatorName, long plays) {
        videos.get(topicId).add(new VideoItem(n, title, creatorId, creatorName, plays));
    }

    /** A video pinned on its topic: the topic's id, name and display name, the video and its creator. */
    public static final class Pin {
        public final long topicId;
        public final String name;
        public final String display;
        public final long videoId;
        public final String title;
        public final String creatorId;
        public final long time = System.currentTimeMillis();

        Pin(long topicId, String name, String display, long videoId, String title, String creatorId) {
            this.topicId = topicId;
            this.name = name;
            this.display = display;
            this.videoId = videoId;
            this.title = title;
            this.creatorId = creatorId;
        }
    }

    /** Pins the topic's video n on the topic. */
    public synchronized void pin(long topicId, long n) {
        for (VideoItem v : videos.get(topicId)) {
            if (v.id == n) {
                Map<String, Object> topic = topics.get(topicId);
                pins.add(new Pin(topicId, (String) topic.get("name"), (String) topic.get("display"), n, v.title, v.creatorId));
            }
        }
    }

    /** The videos pinned on their topics, in order. */
    public synchronized List<Pin> pins() {
        return new ArrayList<>(pins);
    }

    /** The paths with their queries asked of these routes, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
            throws IOException {
        if (DetailRoutes.DETAIL_LIST_PATH.equals(path)) {
            return answerDetailList(server, exchange, query);
        }
        if (!path.startsWith("/em-topic/") && !TOPIC_TAB_PATH.equals(path)) {
            return false;
        }
        synchronized (this) {
            requests.add(path + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
        }
        int from;
        int size;
        try {
            from = Integer.parseInt(query.getOrDefault("offset", "0").isEmpty() ? "0" : query.getOrDefault("offset", "0"));
            size = Integer.parseInt(query.getOrDefault("limit", String.valueOf(FeedApiServer.DEFAULT_LIMIT)));
        } catch (NumberFormatException e) {
            FeedApiServer.send(exchange, 400, new byte[0]);
            return true;
        }
        if (from < 0 || size <= 0) {
            FeedApiServer.send(exchange, 400, new byte[0]);
            return true;
        }
        synchronized (this) {
            switch (path) {
                case DETAIL_PATH: {
                    Map<String, Object> topic = topics.get(parseId(query.get("topicId")));
                    if (topic == null) {
                        FeedApiServer.send(exchange, 404, new byte[0]);
                    } else {
                        Map<String, Object> answer = new LinkedHashMap<>(topic);
                        answer.put("total", (long) videos.get(topic.get("id")).size());
                        answer.put("total_play", totalPlays((Long) topic.get("id")));
                        FeedApiServer.sendJson(exchange, 200, answer);
                    }
                    return true;
                }
                case TRENDING_PATH:
                case NEWEST_PATH: {
                    long topicId = parseId(query.get("topicId"));
                    // A topic the server holds without videos here has none.
                    List<VideoItem> list = server.holdsTopic(topicId) ? videos.getOrDefault(topicId, List.of()) : videos.get(topicId);
                    if (list == null) {
                        FeedApiServer.send(exchange, 404, new byte[0]);
                        return true;
                    }
                    List<VideoItem> sorted = new ArrayList<>(list);
                    sorted.sort(TRENDING_PATH.equals(path)
                            ? Comparator.comparingLong((VideoItem v) -> -v.plays)
                            : Comparator.comparingLong((VideoItem v) -> -v.id));
                    int to = Math.min(sorted.size(), from + size);
                    List<Video> page = new ArrayList<>();
                    for (VideoItem v : sorted.subList(Math.min(from, to), to)) {
                        page.add(protoVideo(server.getBaseUrl(), v));
                    }
                    FeedApiServer.sendProto(exchange, VideoPagedList.ADAPTER.encode(new VideoPagedList.Builder()
                            .data(page).next_offset(to < sorted.size() ? to : null)
                            .total_items((long) sorted.size()).build()));
                    return true;
                }
                case SUGGEST_PATH: {
                    List<Map<String, Object>> all = new ArrayList<>(topics.values());
                    int to = Math.min(all.size(), from + size);
                    List<TopicInfo> page = new ArrayList<>();
                    for (Map<String, Object> t : all.subList(Math.min(from, to), to)) {
                        page.add(new TopicInfo.Builder().id((Long) t.get("id")).name((String) t.get("name"))
                                .display((String) t.get("display")).build());
                    }
                    FeedApiServer.sendProto(exchange, TopicSuggestion.ADAPTER.encode(new TopicSuggestion.Builder()
                            .data(page).next_offset(to < all.size() ? to : null).build()));
                    return true;
                }
                case SEARCH_PATH: {
                    String keyword = query.getOrDefault("keyword", "").trim().toLowerCase();
                    if (keyword.isEmpty()) {
                        FeedApiServer.send(exchange, 400, new byte[0]);
                        return true;
                    }
                    List<Map<String, Object>> found = new ArrayList<>();
                    for (Map<String, Object> t : topics.values()) {
                        if (((String) t.get("name")).toLowerCase().contains(keyword)) {
                            found.add(t);
                        }
                    }
                    int to = Math.min(found.size(), from + size);
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("data", found.subList(Math.min(from, to), to));
                    answer.put("nextOffset", to < found.size() ? to : null);
                    answer.put("totalItems", (long) found.size());
                    FeedApiServer.sendJson(exchange, 200, answer);
                    return true;
                }
                case TOPIC_TAB_PATH: {
                    List<Long> ids = new ArrayList<>(topics.keySet());
                    int to = Math.min(ids.size(), from + size);
                    List<Card> cards = new ArrayList<>();
                    for (long id : ids.subList(Math.min(from, to), to)) {
                        cards.add(topicCard(server.getBaseUrl(), id));
                    }
                    FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(new ListPageResponse.Builder()
                            .card(cards).nextOffset(to < ids.size() ? String.valueOf(to) : null)
                            .totalCount((long) ids.size()).clear(from == 0).build()));
                    return true;
                }
                default:
                    FeedApiServer.send(exchange, 404, new byte[0]);
                    return true;
            }
        }
    }

    /** The detail list of a topic's video: the video, then the topic's others; false for a video it doesn't hold. */
    private synchronized boolean answerDetailList(FeedApiServer server, HttpExchange exchange, Map<String, String> query)
            throws IOException {
        long id = parseId(query.get("video_id"));
        for (List<VideoItem> list : videos.values()) {
            for (VideoItem v : list) {
                if (v.id != id) {
                    continue;
                }
                List<VideoItem> ordered = new ArrayList<>(list);
                ordered.remove(v);
                ordered.add(0, v);
                int from = (int) Math.max(0, parseId(query.getOrDefault("offset", "0")));
                int to = Math.min(ordered.size(), from + (int) Math.max(1, parseId(query.getOrDefault("limit", "10"))));
                List<Card> cards = new ArrayList<>();
                for (VideoItem item : ordered.subList(Math.min(from, to), to)) {
                    Card card = videoCard(server.getBaseUrl(), item);
                    List<CardAnnotation> annotations = new ArrayList<>(card.annotations);
                    annotations.add(new CardAnnotation.Builder().annotationId(20028).stringValue(item.creatorId).build());
                    cards.add(card.newBuilder().cardId(DetailRoutes.DETAIL_CARD_ID).annotations(annotations).build());
                }
                FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(new ListPageResponse.Builder()
                        .card(cards).nextOffset(to < ordered.size() ? String.valueOf(to) : null)
                        .totalCount((long) ordered.size()).clear(from == 0).build()));
                return true;
            }
        }
        return false;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id == null ? "" : id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private long totalPlays(long topicId) {
        long plays = 0;
        for (VideoItem v : videos.get(topicId)) {
            plays += v.plays;
        }
        return plays;
    }

    /**
     * A topic on the topic tab: its name, plays and hotness as annotations, its page as the action,
     * its most played videos as sub-cards.
     */
    private Card topicCard(String baseUrl, long id) {
        Map<String, Object> topic = topics.get(id);
        String name = (String) topic.get("name");
        String display = topic.get("display") != null ? (String) topic.get("display") : "# " + name;
        List<VideoItem> sorted = new ArrayList<>(videos.get(id));
        sorted.sort(Comparator.comparingLong((VideoItem v) -> -v.plays));
        List<Card> subcards = new ArrayList<>();
        for (VideoItem v : sorted.subList(0, Math.min(CARD_VIDEOS, sorted.size()))) {
            subcards.add(videoCard(baseUrl, v));
        }
        List<CardAnnotation> annotations = new ArrayList<>();
        annotations.add(new CardAnnotation.Builder().annotationId(20005).stringValue(display).build());
        annotations.add(new CardAnnotation.Builder().annotationId(70026).longValue(totalPlays(id)).build());
        annotations.add(new CardAnnotation.Builder().annotationId(70027).intValue((Boolean) topic.get("isHot") ? 1 : 0).build());
        return new Card.Builder().cardId(TOPIC_CARD_ID)
                .action("intent://home.local/topic/detail?id=" + id + "&name=" + encode(name)
                        + "#Intent;scheme=phoenix;S.pos=topic.tab;end")
                .annotations(annotations).subcards(subcards).build();
    }

    /** A video of a topic as a card: its title, cover and creator; its link opens its detail. */
    private static Card videoCard(String baseUrl, VideoItem v) {
        String file = baseUrl + DetailRoutes.VIDEO_PATH.substring(1) + v.id + ".mp4";
        String action = "intent://home.local/detail/rcmd?videoId=" + v.id + "&file_url=" + encode(file)
                + "&url=" + encode(file) + "#Intent;scheme=phoenix;S.video_title=" + encode(v.title)
                + ";S.author=" + encode(v.creatorName) + ";S.creatorId=" + v.creatorId + ";S.user_id="
                + v.creatorId + ";end";
        List<CardAnnotation> annotations = new ArrayList<>();
        annotations.add(new CardAnnotation.Builder().annotationId(20001).stringValue(v.title).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20002).stringValue(cover(baseUrl, v.id)).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20024).stringValue(v.creatorName).build());
        annotations.add(new CardAnnotation.Builder().annotationId(70009).longValue(v.id).build());
        return new Card.Builder().cardId(TOPIC_VIDEO_CARD_ID).action(action).annotations(annotations).build();
    }

    private static Video protoVideo(String baseUrl, VideoItem v) {
        return new Video.Builder().id(v.id).title(v.title)
                .url(baseUrl + DetailRoutes.VIDEO_PATH.substring(1) + v.id + ".mp4")
                .cover(new Cover.Builder().large(cover(baseUrl, v.id)).small(cover(baseUrl, v.id)).build())
                .user(new User.Builder().id(v.creatorId).nickname(v.creatorName).build())
                .build();
    }

    private static String cover(String baseUrl, long n) {
        return baseUrl + FeedApiServer.COVER_PATH.substring(1) + n + ".png";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
