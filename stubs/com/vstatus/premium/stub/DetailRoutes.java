/*
 * Stand-in for the backend's video detail routes, which can't be had: the list that a video's
 * detail page pages through (the video itself, then the others it holds), each video's file, and
 * the favourite API. Each video's file is a small MP4 made here: one H.264 track whose samples are
 * not real pictures, so a player can read and prepare it but no decoder shows a frame. Videos it
 * holds in H.265 too (every third one) are listed with their H.265 file when the request asks for
 * H.265 (the app's common parameter h265=true).
 * What the app posts (favourites) is kept under the signed-in account that posted it and shows in
 * the next list answer.
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.FavoriteItem;
import com.landatec.em.api.proto.FavoriteListBody;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class DetailRoutes implements FeedApiServer.Routes {
    /** Path of the list a video's detail page shows, asked for with the video's id ("video_id"). */
    public static final String DETAIL_LIST_PATH = "/list/similar/immersive/fullscreen";
    /** Path prefix of the video files, followed by the video's number and ".mp4" (".h265.mp4" for its H.265 file). */
    public static final String VIDEO_PATH = "/video/";
    private static final String H265 = ".h265";
    /** Paths of the favourite API (a FavoriteListBody posted as protobuf). */
    public static final String FAVORITE_PATH = "/em-favorite/add";
    public static final String UNFAVORITE_PATH = "/em-favorite/delete";
    /** Card type of the video cards it answers. */
    public static final int DETAIL_CARD_ID = 1503;
    /** Length of each video in milliseconds. */
    public static final int VIDEO_MILLIS = 20000;

    private final String titlePrefix;
    private final int count;
    /** The ids each account (null: a signed-out user) has favourited, in order. */
    private final Map<String, List<String>> favorites = new HashMap<>();
    private final List<String> requestedVideos = new ArrayList<>();
    private final List<String> withheld = new ArrayList<>();

    /** Holds count videos, numbered from 1, titled titlePrefix and the number. */
    public DetailRoutes(String titlePrefix, int count) {
        this.titlePrefix = titlePrefix;
        this.count = count;
    }

    /** Withholds video n: its file is refused (403), as for a video taken down. */
    public synchronized void withhold(int n) {
        withheld.add(String.valueOf(n));
    }

    /** Serves video n's file again. */
    public synchronized void serve(int n) {
        withheld.remove(String.valueOf(n));
    }

    /** The ids the account (null: a signed-out user) has favourited, in order. */
    public synchronized List<String> favorites(String userId) {
        return new ArrayList<>(favorites.getOrDefault(userId, List.of()));
    }

    /** How many favourites, everyone's, the videos whose ids test true have. */
    public synchronized long favoriteCount(Predicate<String> video) {
        long count = 0;
        for (List<String> ids : favorites.values()) {
            for (String id : ids) {
                count += video.test(id) ? 1 : 0;
            }
        }
        return count;
    }

    /** Video n's title. */
    public String title(int n) {
        return titlePrefix + " " + n;
    }

    /** The numbers of the video files asked for, in order. */
    public synchronized List<String> requestedVideos() {
        return new ArrayList<>(requestedVideos);
    }

    @Override
    public boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
            throws IOException {
        String viewer = server.routes(AccountRoutes.class).accountIdOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (DETAIL_LIST_PATH.equals(path)) {
            int id;
            int from;
            int size;
            try {
                id = Integer.parseInt(query.getOrDefault("video_id", ""));
                String offset = query.get("offset");
                from = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
                size = Integer.parseInt(query.getOrDefault("limit", String.valueOf(FeedApiServer.DEFAULT_LIMIT)));
            } catch (NumberFormatException e) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            if (id < 1 || id > count) {
                // Another area's video (a topic's), or none: the server answers 404.
                return false;
            }
            FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(
                    page(server, id, from, size, "true".equals(query.get("h265")), viewer)));
            return true;
        }
        if (path.startsWith(VIDEO_PATH) && path.endsWith(".mp4")) {
            String number = path.substring(VIDEO_PATH.length(), path.length() - 4);
            boolean h265 = number.endsWith(H265);
            synchronized (this) {
                requestedVideos.add(number);
                if (withheld.contains(number.replace(H265, ""))) {
                    FeedApiServer.send(exchange, 403, new byte[0]);
                    return true;
                }
            }
            sendRange(exchange, video(64, 64, VIDEO_MILLIS, h265));
            return true;
        }
        if (FAVORITE_PATH.equals(path) || UNFAVORITE_PATH.equals(path)) {
            boolean add = FAVORITE_PATH.equals(path);
            FavoriteListBody body;
            try {
                body = FavoriteListBody.ADAPTER.decode(FeedApiServer.readBody(exchange));
            } catch (IOException e) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            synchronized (this) {
                List<String> own = favorites.computeIfAbsent(viewer, user -> new ArrayList<>());
                for (FavoriteItem item : body.items) {
                    if (add && !own.contains(item.id)) {
                        own.add(item.id);
                    } else if (!add) {
                        own.remove(item.id);
                    }
                }
            }
            FeedApiServer.send(exchange, 200, new byte[0]);
            return true;
        }
        return false;
    }

    /**
     * The detail list of video id: the video first, then the others in order after it, paged by
     * offset and limit, as the viewer (an account, or null) sees them.
     */
    synchronized ListPageResponse page(FeedApiServer server, int id, int from, int size, boolean h265, String viewer) {
        int to = Math.min(count, from + size);
        List<Card> cards = new ArrayList<>();
        for (int i = from; i < to; i++) {
            cards.add(card(server, (id - 1 + i) % count + 1, h265, viewer));
        }
        return new ListPageResponse.Builder()
                .card(cards)
                .nextOffset(to < count ? String.valueOf(to) : null)
                .totalCount((long) count)
                .clear(from == 0)
                .build();
    }

    /**
     * Video n's card: its title, cover, creator (name and id), the viewer's favourite state and
     * everyone's favourite count as annotations; its detail link carries the title, creator and file
     * (the H.265 one when asked for and held), as the detail page reads them back.
     */
    private Card card(FeedApiServer server, int n, boolean h265, String viewer) {
        String baseUrl = server.getBaseUrl();
        String id = String.valueOf(n);
        String title = title(n);
        String creatorId = creatorOf(n);
        String creatorName = server.routes(UserRoutes.class).nickname(creatorId);
        String file = baseUrl + VIDEO_PATH.substring(1) + n + (h265 && n % 3 == 0 ? H265 : "") + ".mp4";
        String action = "intent://home.local/detail/rcmd?videoId=" + n + "&file_url=" + encode(file)
                + "&url=" + encode(file) + "#Intent;scheme=phoenix;S.video_title=" + encode(title)
                + ";S.author=" + encode(creatorName) + ";S.creatorId=" + creatorId + ";S.user_id=" + creatorId
                + ";S.duration=00%3A" + VIDEO_MILLIS / 1000 + ";end";
        List<CardAnnotation> annotations = new ArrayList<>();
        annotations.add(new CardAnnotation.Builder().annotationId(20001).stringValue(title).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20002)
                .stringValue(baseUrl + FeedApiServer.COVER_PATH.substring(1) + n + ".png").build());
        annotations.add(new CardAnnotation.Builder().annotationId(20024).stringValue(creatorName).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20028).stringValue(creatorId).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20084)
                .intValue(favorites(viewer).contains(id) ? 1 : 0).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20085)
                .longValue(favoriteCount(id::equals)).build());
        annotations.add(new CardAnnotation.Builder().annotationId(70009).longValue((long) n).build());
        return new Card.Builder().cardId(DETAIL_CARD_ID).action(action).annotations(annotations).build();
    }

    /** The id of video n's creator. */
    public static String creatorOf(int n) {
        return "u" + ((n - 1) % 5 + 1);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Answers the whole body, or the byte range the request names. */
    private static void sendRange(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            FeedApiServer.send(exchange, 200, body);
            return;
        }
        String[] bounds = range.substring(6).split("-", -1);
        int start = Integer.parseInt(bounds[0]);
        int end = bounds.length > 1 && !bounds[1].isEmpty() ? Math.min(Integer.parseInt(bounds[1]), body.length - 1) : body.length - 1;
        if (start >= body.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            FeedApiServer.send(exchange, 416, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        byte[] part = new byte[end - start + 1];
        System.arraycopy(body, start, part, 0, part.length);
        FeedApiServer.send(exchange, 206, part);
    }

    /**
     * An MP4 of one H.264 track, width x height, 10 frames a second for millis: a real sequence
     * parameter set, and samples that are placeholders of an IDR slice. An H.265 one (h265) has an
     * hvcC configuration without parameter sets, and placeholders of its IDR slice.
     */
    static byte[] video(int width, int height, int millis, boolean h265) throws IOException {
        int frames = millis / 100;
        byte[] sample = h265 ? new byte[] {0, 0, 0, 5, 0x26, 0x01, (byte) 0xAF, 0x00, 0x10}
                : new byte[] {0, 0, 0, 5, 0x65, (byte) 0x88, (byte) 0x84, 0x00, 0x10};
        byte[] sps = sps(width, height);
        byte[] pps = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};
        byte[] ftyp = box("ftyp", bytes(ascii("isom"), int32(512), ascii("isomiso2avc1mp41")));
        ByteArrayOutputStream avcC = new ByteArrayOutputStream();
        avcC.write(new byte[] {1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1});
        avcC.write(int16(sps.length));
        avcC.write(sps);
        avcC.write(1);
        avcC.write(int16(pps.length));
        avcC.write(pps);
        // hvcC: version 1, Main profile, level 3.1, 4.2.0 8-bit, 4-byte lengths, no arrays.
        byte[] hvcC = {1, 1, 0x60, 0, 0, 0, (byte) 0x90, 0, 0, 0, 0, 0, 93, (byte) 0xF0, 0,
                (byte) 0xFC, (byte) 0xFD, (byte) 0xF8, (byte) 0xF8, 0, 0, 0x0F, 0};
        byte[] avc1 = box(h265 ? "hvc1" : "avc1", bytes(new byte[6], int16(1), new byte[16], int16(width), int16(height),
                int32(0x00480000), int32(0x00480000), int32(0), int16(1), new byte[32], int16(0x18), int16(-1),
                h265 ? box("hvcC", hvcC) : box("avcC", avcC.toByteArray())));
        byte[] stsd = box("stsd", bytes(int32(0), int32(1), avc1));
        byte[] stts = box("stts", bytes(int32(0), int32(1), int32(frames), int32(100)));
        byte[] stsc = box("stsc", bytes(int32(0), int32(1), int32(1), int32(frames), int32(1)));
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            sizes.write(int32(sample.length));
        }
        byte[] stsz = box("stsz", bytes(int32(0), int32(0), int32(frames), sizes.toByteArray()));
        // The chunk starts after ftyp and the mdat header; moov follows the data.
        byte[] stco = box("stco", bytes(int32(0), int32(1), int32(ftyp.length + 8)));
        byte[] stbl = box("stbl", bytes(stsd, stts, stsc, stsz, stco));
        byte[] dinf = box("dinf", box("dref", bytes(int32(0), int32(1), box("url ", int32(1)))));
        byte[] minf = box("minf", bytes(box("vmhd", bytes(int32(1), new byte[8])), dinf, stbl));
        byte[] mdhd = box("mdhd", bytes(int32(0), int32(0), int32(0), int32(1000), int32(millis), int16(0x55C4), int16(0)));
        byte[] hdlr = box("hdlr", bytes(int32(0), int32(0), ascii("vide"), new byte[12], ascii("VideoHandler"), new byte[1]));
        byte[] matrix = bytes(int32(0x00010000), int32(0), int32(0), int32(0), int32(0x00010000), int32(0), int32(0), int32(0), int32(0x40000000));
        byte[] tkhd = box("tkhd", bytes(int32(3), int32(0), int32(0), int32(1), int32(0), int32(millis), new byte[8],
                int16(0), int16(0), int16(0), int16(0), matrix, int32(width << 16), int32(height << 16)));
        byte[] trak = box("trak", bytes(tkhd, box("mdia", bytes(mdhd, hdlr, minf))));
        byte[] mvhd = box("mvhd", bytes(int32(0), int32(0), int32(0), int32(1000), int32(millis), int32(0x00010000),
                int16(0x0100), new byte[10], matrix, new byte[24], int32(2)));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            data.write(sample);
        }
        return bytes(ftyp, box("mdat", data.toByteArray()), box("moov", bytes(mvhd, trak)));
    }

    /** A baseline-profile sequence parameter set NAL unit for width x height (multiples of 16). */
    private static byte[] sps(int width, int height) {
        StringBuilder bits = new StringBuilder();
        bits.append(bits(66, 8)).append(bits(0xC0, 8)).append(bits(10, 8));
        bits.append(ue(0)).append(ue(0)).append(ue(2)).append(ue(1)).append('0');
        bits.append(ue(width / 16 - 1)).append(ue(height / 16 - 1));
        bits.append("1100").append('1');
        while (bits.length() % 8 != 0) {
            bits.append('0');
        }
        byte[] out = new byte[1 + bits.length() / 8];
        out[0] = 0x67;
        for (int i = 0; i < bits.length() / 8; i++) {
            out[i + 1] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        }
        return out;
    }

    private static String bits(int value, int length) {
        StringBuilder s = new StringBuilder(Integer.toBinaryString(value));
        while (s.length() < length) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    /** Exp-Golomb code of value. */
    private static String ue(int value) {
        String code = Integer.toBinaryString(value + 1);
        return "0".repeat(code.length() - 1) + code;
    }

    private static byte[] box(String type, byte[] payload) throws IOException {
        return bytes(int32(payload.length + 8), ascii(type), payload);
    }

    private static byte[] bytes(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] int32(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] int16(int v) {
        return new byte[] {(byte) (v >>> 8), (byte) v};
    }
}
