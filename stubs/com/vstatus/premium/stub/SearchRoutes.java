/*
 * Stand-in for the search backend that the search screen calls, which can't be had: the recommended
 * search words (SearchRecommendApi, "/em-video-search-web/pugc/defaultWords") and the typed query's
 * associative suggestions (SuggestApi, "complete/search", resolved on the API host), and the card
 * list of the creators a search finds ("/list/search_all_creators?query=", paged by offset and
 * limit, as the card lists' protobuf), and the card of the creators found that leads a search's
 * results (ListRoutes' "/list/search_result"). It answers from the words and creators it holds: the
 * suggestions of a query are the held words that contain it, its creators those whose name does,
 * in the order they were added.
 */
package com.vstatus.premium.stub;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchRoutes implements FeedApiServer.Routes {
    public static final String DEFAULT_WORDS_PATH = "/em-video-search-web/pugc/defaultWords";
    public static final String SUGGEST_PATH = "/complete/search";
    public static final String ALL_CREATORS_PATH = "/list/search_all_creators";
    /** Card type of a creator in a list (name, description, the user page as its action). */
    public static final int CREATOR_CARD_ID = 40010;
    /** Card type of the creators a search finds, whose action lists them all (title, subtitle). */
    public static final int VIEW_ALL_CREATORS_CARD_ID = 13;
    /** At most this many suggestions a query. */
    public static final int MAX_SUGGESTIONS = 10;

    private final List<String> words = new ArrayList<>();
    private final List<String> asked = new ArrayList<>();
    private final Map<String, String> creators = new LinkedHashMap<>();

    /** Holds the words as the recommended (hot) search words, and as suggestions. */
    public synchronized SearchRoutes addWords(String... added) {
        words.addAll(List.of(added));
        return this;
    }

    /** Holds a creator: its user id and name. */
    public synchronized SearchRoutes addCreator(String uid, String name) {
        creators.put(uid, name);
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
        } else if (ALL_CREATORS_PATH.equals(path)) {
            try {
                FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(
                        creatorPage(query.getOrDefault("query", ""), query.get("offset"), query.get("limit"))));
            } catch (NumberFormatException e) {
                FeedApiServer.send(exchange, 400, new byte[0]);
            }
            return true;
        } else {
            return false;
        }
        FeedApiServer.sendJson(exchange, 200, answer);
        return true;
    }

    /**
     * The card that leads a search's results when it finds creators: their names, and as its action
     * the search of all of them (ALL_CREATORS_PATH), which the app opens in the list of users; null
     * when it finds none.
     */
    public synchronized Card creatorsFound(String q) {
        List<String> names = new ArrayList<>();
        for (String name : creators.values()) {
            if (matches(name, q)) {
                names.add(name);
            }
        }
        if (names.isEmpty()) {
            return null;
        }
        return new Card.Builder()
                .cardId(VIEW_ALL_CREATORS_CARD_ID)
                .action("intent://home.local" + ALL_CREATORS_PATH + "?query="
                        + URLEncoder.encode(q.trim(), StandardCharsets.UTF_8)
                        + "#Intent;scheme=phoenix;action=alvatix.intent.action.SEARCH;end")
                .annotations(List.of(
                        new CardAnnotation.Builder().annotationId(20001).stringValue("Creators").build(),
                        new CardAnnotation.Builder().annotationId(20008).stringValue(String.join(", ", names)).build()))
                .build();
    }

    /** The page of the creators whose name contains q that starts at offset, of at most limit cards. */
    private synchronized ListPageResponse creatorPage(String q, String offset, String limit) {
        List<Card> found = new ArrayList<>();
        for (Map.Entry<String, String> creator : creators.entrySet()) {
            if (matches(creator.getValue(), q)) {
                found.add(new Card.Builder()
                        .cardId(CREATOR_CARD_ID)
                        .action("intent://home.local/user_page?uid=" + creator.getKey() + "#Intent;scheme=phoenix;end")
                        .annotations(List.of(
                                new CardAnnotation.Builder().annotationId(20005).stringValue(creator.getValue()).build(),
                                new CardAnnotation.Builder().annotationId(20003).stringValue("@" + creator.getKey()).build()))
                        .build());
            }
        }
        int from = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        int size = limit == null || limit.isEmpty() ? FeedApiServer.DEFAULT_LIMIT : Integer.parseInt(limit);
        if (from < 0 || size <= 0) {
            throw new NumberFormatException("offset " + offset + ", limit " + limit);
        }
        int to = Math.min(found.size(), from + size);
        return new ListPageResponse.Builder()
                .card(new ArrayList<>(found.subList(Math.min(from, to), to)))
                .nextOffset(to < found.size() ? String.valueOf(to) : null)
                .totalCount((long) found.size())
                .clear(from == 0)
                .build();
    }

    /** Whether a creator's name contains the (non-blank) query q, in any case. */
    private static boolean matches(String name, String q) {
        String needle = q.trim().toLowerCase(Locale.ROOT);
        return !needle.isEmpty() && name.toLowerCase(Locale.ROOT).contains(needle);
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
