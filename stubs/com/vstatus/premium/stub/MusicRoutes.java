/*
 * Stand-in for the backend's music service (MusicApi), which can't be had: the music categories
 * (/em-bgm/categories), the music of a category (/em-bgm/list?categoryId=), the recommended music
 * (/em-bgm/recommend) and one music (/em-bgm/detail?bgmId=), answered as {code, message, data} from
 * the music it holds, paged by the request's offset and limit; and each music's file
 * (/bgm/<id>.wav), a WAV of silence as long as the music, made here.
 */
package com.vstatus.premium.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MusicRoutes implements FeedApiServer.Routes {
    private static final Pattern FILE = Pattern.compile("/bgm/(\\d+)\\.wav");
    private static final int SAMPLE_RATE = 8000;

    private final Map<Long, String> categories = new LinkedHashMap<>();
    /** Music id to {name, category id, seconds}. */
    private final Map<Long, Object[]> music = new LinkedHashMap<>();
    /** Music list requests the service refuses from now on (a test's own call sets it), as a failing service would. */
    public int refuseRequests;

    /** Two categories of two pieces each. */
    public static MusicRoutes withSampleMusic() {
        MusicRoutes r = new MusicRoutes();
        r.addCategory(1, "Happy");
        r.addCategory(2, "Calm");
        r.addMusic(11, "Sunny day", 1, 12);
        r.addMusic(12, "Jump", 1, 9);
        r.addMusic(21, "Rain", 2, 15);
        r.addMusic(22, "Night", 2, 10);
        return r;
    }

    public synchronized void addCategory(long id, String name) {
        categories.put(id, name);
    }

    public synchronized void addMusic(long id, String name, long categoryId, int seconds) {
        music.put(id, new Object[] {name, categoryId, seconds});
    }

    @Override
    public synchronized boolean answer(FeedApiServer server, HttpExchange exchange, String path,
            Map<String, String> query) throws IOException {
        Matcher file = FILE.matcher(path);
        if (refuseRequests > 0 && ("/em-bgm/list".equals(path) || "/em-bgm/recommend".equals(path))) {
            refuseRequests--;
            FeedApiServer.send(exchange, 500, new byte[0]);
            return true;
        }
        if ("/em-bgm/categories".equals(path)) {
            List<Object> data = new ArrayList<>();
            for (Map.Entry<Long, String> c : categories.entrySet()) {
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("id", c.getKey());
                category.put("name", c.getValue());
                category.put("icon", server.getBaseUrl() + FeedApiServer.COVER_PATH.substring(1) + (700 + c.getKey()) + ".png");
                data.add(category);
            }
            ok(exchange, page(data, query));
        } else if ("/em-bgm/list".equals(path) || "/em-bgm/recommend".equals(path)) {
            String category = query.get("categoryId");
            List<Object> data = new ArrayList<>();
            for (Long id : music.keySet()) {
                if (category == null || String.valueOf(music.get(id)[1]).equals(category)) {
                    data.add(bgm(server, id));
                }
            }
            ok(exchange, page(data, query));
        } else if ("/em-bgm/detail".equals(path)) {
            Long id = number(query.get("bgmId"));
            if (id == null || !music.containsKey(id)) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("code", 404);
                answer.put("message", "no such music");
                FeedApiServer.sendJson(exchange, 200, answer);
            } else {
                ok(exchange, bgm(server, id));
            }
        } else if (file.matches() && music.containsKey(Long.parseLong(file.group(1)))) {
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            FeedApiServer.send(exchange, 200, wav((Integer) music.get(Long.parseLong(file.group(1)))[2]));
        } else {
            return false;
        }
        return true;
    }

    private Map<String, Object> bgm(FeedApiServer server, long id) {
        Object[] m = music.get(id);
        Map<String, Object> bgm = new LinkedHashMap<>();
        bgm.put("id", id);
        bgm.put("name", m[0]);
        bgm.put("cover", server.getBaseUrl() + FeedApiServer.COVER_PATH.substring(1) + (800 + id) + ".png");
        bgm.put("play_url", server.getBaseUrl() + "bgm/" + id + ".wav");
        bgm.put("file_size", wav((Integer) m[2]).length);
        return bgm;
    }

    private static Long number(String value) {
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<Object> page(List<Object> items, Map<String, String> query) {
        Long offset = number(query.get("offset"));
        Long limit = number(query.get("limit"));
        int from = (int) Math.min(items.size(), offset == null ? 0 : offset);
        int to = (int) Math.min(items.size(), from + (limit == null ? items.size() : limit));
        return new ArrayList<>(items.subList(from, to));
    }

    private static void ok(HttpExchange exchange, Object data) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("data", data);
        FeedApiServer.sendJson(exchange, 200, answer);
    }

    /** A mono 8-bit PCM WAV of silence, seconds long. */
    static byte[] wav(int seconds) {
        int samples = SAMPLE_RATE * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, SAMPLE_RATE, 4);
        le(out, SAMPLE_RATE, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }
}
