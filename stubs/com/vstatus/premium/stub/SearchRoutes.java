/*
 * Stand-in for the search backend that the search screen calls, which can't be had: the recommended
 * search words (SearchRecommendApi, "/em-video-search-web/pugc/defaultWords") and the typed query's
 * associative suggestions (SuggestApi, "complete/search", resolved on the API host). It answers
 * from the words it holds; the suggestions of a query are the held words that contain it, in the
 * order they were added.
 */
package com.vstatus.premium.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchRoutes implements FeedApiServer.Routes {
    public static final String DEFAULT_WORDS_PATH = "/em-video-search-web/pugc/defaultWords";
    public static final String SUGGEST_PATH = "/complete/search";
    /** At most this many suggestions a query. */
    public static final int MAX_SUGGESTIONS = 10;

    private final List<String> words = new ArrayList<>();
    private final List<String> asked = new ArrayList<>();

    /** Holds the words as the recommended (hot) search words, and as suggestions. */
    public synchronized SearchRoutes addWords(String... added) {
        words.addAll(List.of(added));
        return this;
    }

    /** The queries the app asked suggestions for, in order. */
    public synchronized List<String> suggestionQueries() {
        return new ArrayList<>(asked);
    }

    @Override
    public boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
            throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (DEFAULT_WORDS_PATH.equals(path)) {
            synchronized (this) {
                answer.put("defaultWords", new ArrayList<>(words));
            }
        } else if (SUGGEST_PATH.equals(path)) {
            String q = query.get("q");
            if (q == null) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            answer.put("query", q);
            answer.put("suggestions", suggestions(q));
        } else {
            return false;
        }
        FeedApiServer.sendJson(exchange, 200, answer);
        return true;
    }

    private synchronized List<String> suggestions(String q) {
        asked.add(q);
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String word : words) {
            if (!needle.isEmpty() && word.toLowerCase(Locale.ROOT).contains(needle) && found.size() < MAX_SUGGESTIONS) {
                found.add(word);
            }
        }
        return found;
    }
}
