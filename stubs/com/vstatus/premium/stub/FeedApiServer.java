/*
 * Stand-in for the app's backend (the adapter API that FeedService calls), which can't be had.
 * A small HTTP server on 127.0.0.1, on a port chosen when it starts, that answers the home screen's
 * requests from the lists it holds: the home tabs, and card list pages computed from the
 * request's offset and limit, encoded as the app's protobuf messages, and the cards' cover images;
 * and the topics it holds, each topic's details as the topic service's JSON; and the A/B
 * experiments it holds, their ids as the A/B-test API's JSON; and, through the Routes added to it,
 * each other area's API (its data and routes in a class of its own beside this one).
 * The app reaches it through its staging host setting (ApiConfig, DragonActivity's api switch).
 */
package com.vstatus.premium.stub;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.Tab;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class FeedApiServer {
    /** Path of the home tabs, as the home screen asks for them. */
    public static final String TABS_PATH = "/tab/feedStream";
    /** The action of the home tab that shows the list at path. */
    public static String tabAction(String path) {
        return "intent://home.local" + path + "#Intent;scheme=phoenix;B.refresh=true;end";
    }

    /** Path prefix of the video covers, followed by the video's number and ".png". */
    public static final String COVER_PATH = "/cover/";
    /** Path of a topic's details, asked for by the topic's id ("topicId"). */
    public static final String TOPIC_DETAIL_PATH = "/em-topic/detail";
    /** Path of the A/B-test API, which answers the experiment ids the server holds. */
    public static final String EXPERIMENTS_PATH = "/em-abtest/v1/users/info";
    /** Page size used when a request names no limit. */
    public static final int DEFAULT_LIMIT = 10;
    /** Card type of a video card. */
    public static final int VIDEO_CARD_ID = 1005;

    private final Map<String, List<String>> lists = new LinkedHashMap<>();
    private final Map<String, String> tabNames = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> topics = new HashMap<>();
    private final List<String> experiments = new ArrayList<>();
    private final List<Routes> areaRoutes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;

    /**
     * One area's routes (its data and the paths of its API), asked in the order they were added
     * when no home route takes a request.
     */
    public interface Routes {
        /** Answers the request and returns true, or returns false when path is none of its own. */
        boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
                throws IOException;
    }

    /** Adds an area's routes; they answer from then on. */
    public <T extends Routes> T addRoutes(T routes) {
        areaRoutes.add(routes);
        return routes;
    }

    /** The routes of the given type that were added, or null. */
    public <T extends Routes> T routes(Class<T> type) {
        for (Routes routes : areaRoutes) {
            if (type.isInstance(routes)) {
                return type.cast(routes);
            }
        }
        return null;
    }

    /** A server holding the home lists: each tab's path with its video titles. */
    public static FeedApiServer withHomeLists() {
        FeedApiServer s = new FeedApiServer();
        s.addList("/list/home/recommend", "For you", "Video", 25);
        s.addList("/list/home/hot", "Hot", "Hot video", 12);
        s.addTab("/list/self/timeline", "Following");
        s.addRoutes(ListRoutes.withVideos());
        s.addRoutes(new DetailRoutes("Video", 25));
        // The signed-in accounts' profiles first; other users' come from the user routes.
        s.addRoutes(new AccountRoutes());
        s.addRoutes(new UgcRoutes(s.routes(AccountRoutes.class)));
        s.addRoutes(MusicRoutes.withSampleMusic());
        s.addRoutes(TemplateRoutes.withSampleTemplates());
        s.addRoutes(UserRoutes.withSampleUsers());
        s.routes(ListRoutes.class).addCreatorsTo(s.routes(UserRoutes.class));
        s.addRoutes(new PushRoutes());
        s.addRoutes(new SearchRoutes()).addWords("cats", "cat videos", "cooking", "dance", "football", "funny")
                .addCreator("7", "Cat Lover").addCreator("8", "Dance Crew").addCreator("9", "Catalina");
        s.addRoutes(new HelpRoutes());
        s.addRoutes(CommentRoutes.withSampleComments());
        s.addRoutes(MessageBoardRoutes.withSampleBoards());
        s.addRoutes(new MessageRoutes(s.routes(UserRoutes.class)));
        s.addRoutes(new ShortLinkRoutes());
        s.addRoutes(TopicRoutes.withSampleTopics());
        return s;
    }

    /** Holds a list of count videos under path, shown as a home tab named tabName. */
    public void addList(String path, String tabName, String titlePrefix, int count) {
        List<String> titles = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            titles.add(titlePrefix + " " + i);
        }
        lists.put(path, titles);
        tabNames.put(path, tabName);
    }

    /** Holds a home tab named tabName for a list that an area's routes answer at path. */
    public void addTab(String path, String tabName) {
        tabNames.put(path, tabName);
    }

    /** Holds the topic id named name, with its display name and total plays. */
    public void addTopic(long id, String name, String display, long totalPlay) {
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("id", id);
        topic.put("name", name);
        topic.put("display", display);
        topic.put("total_play", totalPlay);
        topics.put(id, topic);
    }

    /** Whether the topic id is held here (addTopic). */
    public boolean holdsTopic(long id) {
        return topics.containsKey(id);
    }

    /** Holds the A/B experiment id, one the user is in. */
    public synchronized void addExperiment(String id) {
        experiments.add(id);
    }

    public synchronized FeedApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // One thread a connection: a client that stalls (a TLS hello sent to this plain server)
        // holds only its own.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL of this server, ending in '/' as Retrofit wants. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body;
        if (TABS_PATH.equals(path)) {
            body = TabResponse.ADAPTER.encode(tabs());
            // The tabs, with the first tab's first page, may be kept for a minute.
            exchange.getResponseHeaders().set("Cache-Control", "max-age=60");
        } else if (path.startsWith(COVER_PATH)) {
            try {
                body = cover(Integer.parseInt(path.substring(COVER_PATH.length(), path.length() - 4)));
            } catch (NumberFormatException e) {
                send(exchange, 404, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, body);
            return;
        } else if (TOPIC_DETAIL_PATH.equals(path)) {
            Map<String, Object> topic;
            try {
                topic = topics.get(Long.parseLong(query.getOrDefault("topicId", "")));
            } catch (NumberFormatException e) {
                send(exchange, 400, new byte[0]);
                return;
            }
            if (topic == null) {
                // The topic routes' topics, or none.
                synchronized (areaRoutes) {
                    for (Routes routes : areaRoutes) {
                        if (routes.answer(this, exchange, path, query)) {
                            return;
                        }
                    }
                }
                send(exchange, 404, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, new Gson().toJson(topic).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (EXPERIMENTS_PATH.equals(path)) {
            // Code 0 (success) with the held ids joined by commas, as the app stores and sends them.
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", 0);
            synchronized (this) {
                answer.put("testIds", String.join(",", experiments));
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (lists.containsKey(path)) {
            try {
                body = ListPageResponse.ADAPTER.encode(page(path, query.get("offset"), query.get("limit")));
            } catch (NumberFormatException e) {
                send(exchange, 400, new byte[0]);
                return;
            }
        } else {
            // One request at a time: routes call into each other's locked data, in either order.
            synchronized (areaRoutes) {
                for (Routes routes : areaRoutes) {
                    if (routes.answer(this, exchange, path, query)) {
                        return;
                    }
                }
            }
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        send(exchange, 200, body);
    }

    /** Answers code with a JSON body: the object as Gson writes it. */
    public static void sendJson(HttpExchange exchange, int code, Object answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, code, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers 200 with a protobuf body, as the list routes do. */
    public static void sendProto(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        send(exchange, 200, body);
    }

    /** The request's body, read whole. */
    public static byte[] readBody(HttpExchange exchange) throws IOException {
        try (java.io.InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    public static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The home tabs in the order they were added; the first is selected, and its list's first page
     * comes along. Each tab's action is an intent URI of an in-app list (host ending in ".local",
     * pull-to-refresh on); the app asks its API
     * host for the list's path.
     */
    public TabResponse tabs() {
        List<Tab> tabs = new ArrayList<>();
        for (Map.Entry<String, String> e : tabNames.entrySet()) {
            tabs.add(new Tab.Builder()
                    .name(e.getValue())
                    .action(tabAction(e.getKey()))
                    .selected(tabs.isEmpty())
                    .build());
        }
        String first = tabNames.isEmpty() ? null : tabNames.keySet().iterator().next();
        return new TabResponse.Builder().tab(tabs).totalItems((long) tabs.size())
                .page(lists.containsKey(first) ? page(first, null, null) : null).build();
    }

    /**
     * The page of the list at path that starts at offset (none: the first) and holds at most limit
     * cards. nextOffset is where the following page starts, or null after the last card.
     */
    public ListPageResponse page(String path, String offset, String limit) {
        List<String> titles = lists.get(path);
        int from = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        int size = limit == null || limit.isEmpty() ? DEFAULT_LIMIT : Integer.parseInt(limit);
        if (from < 0 || size <= 0) {
            throw new NumberFormatException("offset " + offset + ", limit " + limit);
        }
        int to = Math.min(titles.size(), from + size);
        List<Card> cards = new ArrayList<>();
        for (int i = from; i < to; i++) {
            cards.add(videoCard(path, i, titles.get(i), getBaseUrl() + COVER_PATH.substring(1) + (i + 1) + ".png"));
        }
        return new ListPageResponse.Builder()
                .card(cards)
                .nextOffset(to < titles.size() ? String.valueOf(to) : null)
                .totalCount((long) titles.size())
                .clear(from == 0)
                .build();
    }

    /**
     * The cover of the video numbered n: a PNG of one solid colour, its hue stepping with n so
     * neighbouring cards tell apart.
     */
    static byte[] cover(int n) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((n * 0.13f) % 1f, 0.5f, 0.8f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Card videoCard(String path, int index, String title, String coverUrl) {
        List<CardAnnotation> annotations = new ArrayList<>();
        // Title, subtitle and numeric id, under the annotation ids the video card binds and CardUtils reads.
        annotations.add(new CardAnnotation.Builder().annotationId(20001).stringValue(title).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20002).stringValue(coverUrl).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20008).stringValue(path.substring(path.lastIndexOf('/') + 1)).build());
        annotations.add(new CardAnnotation.Builder().annotationId(70009).longValue((long) index + 1).build());
        return new Card.Builder()
                .cardId(VIDEO_CARD_ID)
                .action("intent://home.local/detail/rcmd?videoId=" + (index + 1) + "#Intent;scheme=phoenix;S.user_id=u" + (index % 5 + 1) + ";end")
                .annotations(annotations)
                .build();
    }

    /** Pairs of a query string or a form body (name=value&...), decoded. */
    public static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated name keeps its first value: the request's own, before the common parameters.
            query.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
