/*
 * Stand-in for the Firebase Dynamic Links short-link service (its REST call "shortLinks"), a Google
 * service that can't be had here: a POST of {"longDynamicLink": ...} keeps the long link and answers
 * {"shortLink": ...}, a short link on this server (/l/<n>, the same for the same long link); a
 * request for a short link is sent on (302) to the link that its long link carries (the long link's
 * "link" parameter, the app's own link), as the service does where the app is not installed.
 */
package com.vstatus.premium.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShortLinkRoutes implements FeedApiServer.Routes {
    /** The service's address on this server, as the Dynamic Links stand-in's setting names it. */
    public static final String SHORTEN_PATH = "/v1/shortLinks";
    private static final String SHORT_PREFIX = "/l/";

    private final List<String> longLinks = new ArrayList<>();

    @Override
    public boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
            throws IOException {
        if (SHORTEN_PATH.equals(path) && "POST".equals(exchange.getRequestMethod())) {
            JsonObject request = new Gson().fromJson(
                    new String(FeedApiServer.readBody(exchange), StandardCharsets.UTF_8), JsonObject.class);
            String longLink = request == null || !request.has("longDynamicLink") ? null
                    : request.get("longDynamicLink").getAsString();
            if (longLink == null || linkOf(longLink) == null) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            int n;
            synchronized (this) {
                n = longLinks.indexOf(longLink) + 1;
                if (n == 0) {
                    longLinks.add(longLink);
                    n = longLinks.size();
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("shortLink", "http://" + exchange.getRequestHeaders().getFirst("Host") + SHORT_PREFIX + n);
            FeedApiServer.sendJson(exchange, 200, answer);
            return true;
        }
        if (!path.startsWith(SHORT_PREFIX)) {
            return false;
        }
        String longLink;
        synchronized (this) {
            int n = path.substring(SHORT_PREFIX.length()).matches("\\d{1,9}")
                    ? Integer.parseInt(path.substring(SHORT_PREFIX.length())) : 0;
            longLink = n >= 1 && n <= longLinks.size() ? longLinks.get(n - 1) : null;
        }
        if (longLink == null) {
            FeedApiServer.send(exchange, 404, new byte[0]);
            return true;
        }
        exchange.getResponseHeaders().set("Location", linkOf(longLink));
        FeedApiServer.send(exchange, 302, new byte[0]);
        return true;
    }

    /** The "link" parameter of a long dynamic link, decoded; null when it has none. */
    private static String linkOf(String longLink) {
        String query;
        try {
            query = new URI(longLink).getRawQuery();
        } catch (java.net.URISyntaxException e) {
            return null;
        }
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("link=")) {
                return java.net.URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
