/*
 * Stand-in for the help center (its article search and file uploads, ZendeskApi) and for the
 * feedback API (the feedback config, FeedbackApi, and the feedback posts, FeedbackReporter), which
 * can't be had. It holds articles and feedback config items: a search answers the articles whose
 * title or body holds the query, ten a page; an upload is kept and answered with its token; the
 * config lists the items it holds, and an item is answered whole by its id; each feedback post's
 * JSON is kept.
 */
package com.vstatus.premium.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HelpRoutes implements FeedApiServer.Routes {
    private static final int PAGE_SIZE = 10;

    private final List<Map<String, Object>> articles = new ArrayList<>();
    private final Map<String, Map<String, Object>> configItems = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<String> feedbacks = new ArrayList<>();
    /** Article searches asked so far. */
    public int searches;
    /** Article searches the help center refuses from now on (a test's own call sets it), as a failing service would. */
    public int refuseSearches;
    /** Feedback posts the feedback API refuses from now on (a test's own call sets it), as a failing service would. */
    public int refuseFeedbacks;

    public HelpRoutes() {
        addArticle(1, "How do I download a video?", "<p>Tap <b>Download</b> under the video.</p>");
        addArticle(2, "Why does a video not play?", "<p>Check your network, then try again.</p>");
        addConfigItem("1", "Video playback", new String[] {"Video does not play", "No sound"},
                "Video link", true, null);
    }

    public synchronized void addArticle(long id, String title, String body) {
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("id", id);
        article.put("title", title);
        article.put("body", body);
        articles.add(article);
    }

    /**
     * Holds a config item whose issues each ask for one field named fieldTitle (required or not;
     * a select field when options are given, else free text).
     */
    public synchronized void addConfigItem(String id, String title, String[] issues, String fieldTitle,
            boolean required, String[] options) {
        List<Map<String, Object>> issueList = new ArrayList<>();
        for (String issue : issues) {
            Map<String, Object> field = new LinkedHashMap<>();
            field.put("title", fieldTitle);
            field.put("required", required);
            if (options != null) {
                field.put("options", options);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("title", issue);
            entry.put("items", List.of(field));
            issueList.add(entry);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("title", title);
        item.put("issues", issueList);
        configItems.put(id, item);
    }

    /** The JSON documents of the feedback posted so far. */
    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized byte[] upload(String token) {
        return uploads.get(token);
    }

    @Override
    public synchronized boolean answer(FeedApiServer server, HttpExchange exchange, String path,
            Map<String, String> query) throws IOException {
        String method = exchange.getRequestMethod();
        if ("/api/v2/help_center/articles/search.json".equals(path) && "GET".equals(method)) {
            searches++;
            if (refuseSearches > 0) {
                refuseSearches--;
                FeedApiServer.send(exchange, 500, new byte[0]);
                return true;
            }
            String text = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            int page;
            try {
                page = Integer.parseInt(query.getOrDefault("page", "1"));
            } catch (NumberFormatException e) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> article : articles) {
                String all = (article.get("title") + " " + article.get("body")).toLowerCase(Locale.ROOT);
                if (!text.isEmpty() && all.contains(text)) {
                    found.add(article);
                }
            }
            int from = Math.min(found.size(), Math.max(0, page - 1) * PAGE_SIZE);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("results", found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
            answer.put("count", found.size());
            FeedApiServer.sendJson(exchange, 200, answer);
            return true;
        }
        if ("/api/v2/uploads.json".equals(path) && "POST".equals(method)) {
            String token = "upload-" + (uploads.size() + 1) + "-" + query.getOrDefault("filename", "file");
            uploads.put(token, FeedApiServer.readBody(exchange));
            FeedApiServer.sendJson(exchange, 201, Map.of("upload", Map.of("token", token)));
            return true;
        }
        if ("/em-belo-feedback".equals(path) && "GET".equals(method)) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : configItems.values()) {
                items.add(Map.of("id", item.get("id"), "title", item.get("title")));
            }
            FeedApiServer.sendJson(exchange, 200, Map.of("items", items));
            return true;
        }
        if ("/em-belo-feedback/item".equals(path) && "GET".equals(method)) {
            Map<String, Object> item = configItems.get(query.get("id"));
            if (item == null) {
                FeedApiServer.send(exchange, 404, new byte[0]);
            } else {
                FeedApiServer.sendJson(exchange, 200, item);
            }
            return true;
        }
        if ("/feedback".equals(path) && "POST".equals(method)) {
            String body = new String(FeedApiServer.readBody(exchange), StandardCharsets.UTF_8);
            if (refuseFeedbacks > 0) {
                refuseFeedbacks--;
                FeedApiServer.send(exchange, 500, new byte[0]);
                return true;
            }
            try {
                new Gson().fromJson(body, Map.class).size();
            } catch (RuntimeException e) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            feedbacks.add(body);
            FeedApiServer.sendJson(exchange, 200, Map.of("code", 0));
            return true;
        }
        return false;
    }
}
