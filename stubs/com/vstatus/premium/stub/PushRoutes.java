/*
 * Stand-in for the push API and the user service's notification settings, which can't be had:
 * it keeps the push token each device reports (FcmTokenReporter posts it as JSON to the push API's
 * root) and the user's notification switches (ThemeProvider: GET user/notification/configs, PUT
 * user/notification/setting?type=&value=), each switch on until the app turns it off.
 */
package com.vstatus.premium.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PushRoutes implements FeedApiServer.Routes {
    /** The switch types the user service knows. */
    public static final java.util.List<String> SWITCHES = Arrays.asList("comment", "like", "follow", "post");

    private final Map<String, Map<String, String>> tokens = new LinkedHashMap<>();
    private final Map<String, Boolean> switches = new LinkedHashMap<>();

    public PushRoutes() {
        for (String type : SWITCHES) {
            switches.put(type, true);
        }
    }

    /** The last token report of the device with this udid (appId, udid, token, platform, pn), or null. */
    public synchronized Map<String, String> tokenOf(String udid) {
        return tokens.get(udid);
    }

    public synchronized int tokenCount() {
        return tokens.size();
    }

    public synchronized boolean isOn(String type) {
        return switches.get(type);
    }

    public synchronized void set(String type, boolean on) {
        switches.put(type, on);
    }

    @Override
    public boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
            throws IOException {
        String method = exchange.getRequestMethod();
        if ("/".equals(path) && "POST".equals(method)) {
            Map<String, String> report = new Gson().fromJson(
                    new String(FeedApiServer.readBody(exchange), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            if (report == null || report.get("token") == null || report.get("udid") == null) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            synchronized (this) {
                tokens.put(report.get("udid"), report);
            }
            FeedApiServer.sendJson(exchange, 200, Map.of("code", 0));
            return true;
        }
        if ("/user/notification/configs".equals(path) && "GET".equals(method)) {
            synchronized (this) {
                FeedApiServer.sendJson(exchange, 200, switches);
            }
            return true;
        }
        if ("/user/notification/setting".equals(path) && "PUT".equals(method)) {
            String type = query.get("type");
            String value = query.get("value");
            if (!SWITCHES.contains(type) || !("1".equals(value) || "0".equals(value))) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            set(type, "1".equals(value));
            FeedApiServer.sendJson(exchange, 200, Map.of("code", 0));
            return true;
        }
        return false;
    }
}
