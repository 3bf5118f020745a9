/*
 * Stand-in for the backend's comment service (/em-comment/), which can't be had: the comments it
 * holds on each video (a comment, or a reply when it names its parent), answered as the app's
 * CommentApiService asks for them: a page of comments each followed by its first reply
 * (listWithSub, the pinned comment first), a comment's replies (detail), the bubble list
 * (listBubble), and the writes: add (a CommentBody, protobuf), delete, star, unstar, report, pin
 * and unpin (the pin answers in the JSON envelope {code, message, data}). Writes need a signed-in
 * session (AccountRoutes); what is posted is kept and shows in the next answer. The emoji pages
 * (zmoji) are answered from the emojis it holds, each with an image.
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.Comment;
import com.landatec.em.api.proto.CommentBody;
import com.landatec.em.api.proto.CommentDetail;
import com.landatec.em.api.proto.CommentPage;
import com.landatec.em.api.proto.User;
import com.landatec.em.api.proto.Zmoji;
import com.landatec.em.api.proto.ZmojiPage;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class CommentRoutes implements FeedApiServer.Routes {
    public static final String PREFIX = "/em-comment/";
    /** Replies shown under each comment of a list page; the rest come through detail. */
    public static final int REPLIES_SHOWN = 1;

    private static final class Entry {
        String id;
        String resourceId;
        String parentId;
        String replyId;
        String userId;
        String userName;
        String content;
        long time;
        final Set<String> starredBy = new LinkedHashSet<>();
    }

    private final Map<String, Entry> comments = new LinkedHashMap<>();
    private final Map<String, String> pinned = new HashMap<>();
    private final Map<String, String> reports = new LinkedHashMap<>();
    private final List<String[]> emojis = new ArrayList<>();
    private final Function<String, String> ownerOf;
    private int nextId = 1;

    /** Comments on resources whose owner (the creator who may pin) ownerOf tells. */
    public CommentRoutes(Function<String, String> ownerOf) {
        this.ownerOf = ownerOf;
    }

    /** The detail videos' comments: three users' on videos 1 and 2, with replies. */
    public static CommentRoutes withSampleComments() {
        CommentRoutes r = new CommentRoutes(id -> id.matches("\\d+") ? DetailRoutes.creatorOf(Integer.parseInt(id)) : null);
        for (String video : new String[] {"1", "2"}) {
            String first = r.add(video, null, null, "c1", "Dance Queen", "Great moves!");
            r.add(video, first, first, "c2", "Chef Tom", "Agreed");
            r.add(video, first, first, "u3", "Creator 3", "Me too");
            r.add(video, first, first, "c2", "Chef Tom", "Again please");
            r.add(video, null, null, "u3", "Creator 3", "Where is this?");
        }
        r.addEmoji("smile", "\uD83D\uDE00");
        r.addEmoji("heart", "\u2764");
        return r;
    }

    /** Adds a comment (a reply when parentId is given) and returns its id. */
    public synchronized String add(String resourceId, String parentId, String replyId, String userId, String userName, String content) {
        Entry e = new Entry();
        e.id = String.valueOf(nextId++);
        e.resourceId = resourceId;
        e.parentId = parentId;
        e.replyId = replyId;
        e.userId = userId;
        e.userName = userName;
        e.content = content;
        e.time = System.currentTimeMillis() - 60000L * (100 - nextId);
        comments.put(e.id, e);
        return e.id;
    }

    public synchronized void addEmoji(String code, String emojiCode) {
        emojis.add(new String[] {code, emojiCode});
    }

    /** The texts of the comments on the resource, in order, replies included. */
    public synchronized List<String> texts(String resourceId) {
        List<String> texts = new ArrayList<>();
        for (Entry e : comments.values()) {
            if (resourceId.equals(e.resourceId)) {
                texts.add(e.content);
            }
        }
        return texts;
    }

    /** The reports received: comment id to reason. */
    public synchronized Map<String, String> reports() {
        return new LinkedHashMap<>(reports);
    }

    /** The video's creator pins the comment, as the pin route does. */
    public synchronized void pin(String commentId) {
        pinned.put(comments.get(commentId).resourceId, commentId);
    }

    /** The id of the comment pinned on the resource, or null. */
    public synchronized String pinned(String resourceId) {
        return pinned.get(resourceId);
    }

    /** All comments held, replies included, in the order they came (as the message center reads them). */
    public synchronized List<Comment> all() {
        List<Comment> list = new ArrayList<>();
        for (Entry e : comments.values()) {
            list.add(comment(e, null));
        }
        return list;
    }

    /** The owner (creator) of the resource, or null. */
    public String ownerOf(String resourceId) {
        return ownerOf.apply(resourceId);
    }

    /** The user stars the comment, as the star route does. */
    public synchronized void star(String commentId, String userId) {
        comments.get(commentId).starredBy.add(userId);
    }

    /** The ids of the users who starred the comment. */
    public synchronized Set<String> starredBy(String commentId) {
        return new LinkedHashSet<>(comments.get(commentId).starredBy);
    }

    @Override
    public synchronized boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
            throws IOException {
        // The app's base URL ends in a slash and the API's path starts with one; like most web
        // servers, repeated slashes count as one (the request line "//em-comment/..." reads as an
        // authority and a path, so the path is taken from the raw request URI).
        path = exchange.getRequestURI().toString().replaceFirst("[?].*", "").replaceAll("/+", "/");
        if (!path.startsWith(PREFIX)) {
            return false;
        }
        String method = exchange.getRequestMethod();
        String route = method + " " + path.substring(PREFIX.length());
        AccountRoutes accounts = server.routes(AccountRoutes.class);
        AccountRoutes.Account session = accounts == null ? null
                : accounts.sessionOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String viewer = session == null ? null : session.id;
        Entry target = comments.get(query.get("commentId"));
        switch (route) {
            case "GET listWithSub":
                FeedApiServer.sendProto(exchange, CommentPage.ADAPTER.encode(page(query, viewer)));
                return true;
            case "GET listBubble": {
                List<Comment> list = new ArrayList<>();
                for (Entry e : comments.values()) {
                    if (e.resourceId.equals(query.get("resourceId"))) {
                        list.add(comment(e, viewer));
                    }
                }
                int from = parseInt(query.get("offset"), 0);
                int to = Math.min(list.size(), from + parseInt(query.get("limit"), 20));
                FeedApiServer.sendProto(exchange, CommentPage.ADAPTER.encode(new CommentPage.Builder()
                        .comments(list.subList(Math.min(from, to), to)).offset(to < list.size() ? to : null).build()));
                return true;
            }
            case "GET detail":
                if (target == null) {
                    FeedApiServer.send(exchange, 404, new byte[0]);
                    return true;
                }
                FeedApiServer.sendProto(exchange, CommentDetail.ADAPTER.encode(detail(target, query, viewer)));
                return true;
            case "GET zmoji": {
                List<Zmoji> list = new ArrayList<>();
                for (String[] emoji : emojis) {
                    // Each emoji's image is a picture of one colour of the server's own.
                    list.add(new Zmoji.Builder().code(emoji[0]).emojiCode(emoji[1]).version(1).url(server.getBaseUrl()
                            + FeedApiServer.COVER_PATH.substring(1) + (200 + list.size()) + ".png").build());
                }
                boolean update = parseInt(query.get("currentVersion"), 0) < 1;
                FeedApiServer.sendProto(exchange, ZmojiPage.ADAPTER.encode(new ZmojiPage.Builder()
                        .zmojiList(update ? list : new ArrayList<>()).need_update(update).new_version(1).build()));
                return true;
            }
            default:
                break;
        }
        if (session == null) {
            FeedApiServer.sendJson(exchange, 401, envelope(401, "Not signed in"));
            return true;
        }
        if (route.equals("POST add")) {
            CommentBody body = CommentBody.ADAPTER.decode(FeedApiServer.readBody(exchange));
            Entry parent = body.parentId == null ? null : comments.get(body.parentId);
            if (body.content == null || body.content.trim().isEmpty() || body.resourceId == null
                    || (body.parentId != null && parent == null)) {
                FeedApiServer.send(exchange, 400, new byte[0]);
                return true;
            }
            String id = add(body.resourceId, body.parentId, body.replyId == null ? body.parentId : body.replyId,
                    session.id, session.nickname, body.content);
            FeedApiServer.sendProto(exchange, Comment.ADAPTER.encode(comment(comments.get(id), viewer)));
            return true;
        }
        if (target == null) {
            FeedApiServer.sendJson(exchange, 404, envelope(404, "No such comment"));
            return true;
        }
        String owner = ownerOf.apply(target.resourceId);
        switch (route) {
            case "DELETE delete":
                if (!session.id.equals(target.userId) && !session.id.equals(owner)) {
                    FeedApiServer.sendJson(exchange, 403, envelope(403, "Not your comment"));
                    return true;
                }
                comments.values().removeIf(e -> e == target || target.id.equals(e.parentId));
                pinned.values().remove(target.id);
                break;
            case "PUT star":
                target.starredBy.add(session.id);
                break;
            case "PUT unstar":
                target.starredBy.remove(session.id);
                break;
            case "PUT report":
                reports.put(target.id, query.get("reason"));
                break;
            case "POST pin":
            case "POST unpin":
                if (!session.id.equals(owner) || target.parentId != null) {
                    FeedApiServer.sendJson(exchange, 200, envelope(1, "Only the video's creator can pin its comments"));
                    return true;
                }
                if (route.endsWith("unpin")) {
                    pinned.remove(target.resourceId, target.id);
                } else {
                    pinned.put(target.resourceId, target.id);
                }
                FeedApiServer.sendJson(exchange, 200, envelope(0, null));
                return true;
            default:
                return false;
        }
        FeedApiServer.sendJson(exchange, 200, new HashMap<>());
        return true;
    }

    /** A page of the resource's comments, the pinned (or asked-for top) one first, each followed by its first replies. */
    private CommentPage page(Map<String, String> query, String viewer) {
        String resourceId = query.get("resourceId");
        List<Entry> top = new ArrayList<>();
        for (Entry e : comments.values()) {
            if (e.resourceId.equals(resourceId) && e.parentId == null) {
                top.add(e);
            }
        }
        String first = query.getOrDefault("topParentCommentId", pinned.get(resourceId));
        top.sort((a, b) -> Boolean.compare(b.id.equals(first), a.id.equals(first)));
        int from = parseInt(query.get("offset"), 0);
        int to = Math.min(top.size(), from + parseInt(query.get("limit"), 20));
        List<Comment> list = new ArrayList<>();
        for (Entry e : top.subList(Math.min(from, to), to)) {
            list.add(comment(e, viewer));
            List<Entry> replies = replies(e);
            for (Entry reply : replies.subList(0, Math.min(REPLIES_SHOWN, replies.size()))) {
                list.add(comment(reply, viewer));
            }
        }
        return new CommentPage.Builder().comments(list).offset(to < top.size() ? to : null).build();
    }

    /** The comment's replies from the offset, leaving out filterSubCommentId. */
    private CommentDetail detail(Entry parent, Map<String, String> query, String viewer) {
        List<Entry> replies = replies(parent);
        replies.removeIf(e -> e.id.equals(query.get("filterSubCommentId")));
        int from = parseInt(query.get("offset"), 0);
        int to = Math.min(replies.size(), from + parseInt(query.get("limit"), 10));
        List<Comment> list = new ArrayList<>();
        for (Entry e : replies.subList(Math.min(from, to), to)) {
            list.add(comment(e, viewer));
        }
        return new CommentDetail.Builder().comment(comment(parent, viewer)).subComments(list)
                .offset(to < replies.size() ? to : null).build();
    }

    private List<Entry> replies(Entry parent) {
        List<Entry> replies = new ArrayList<>();
        for (Entry e : comments.values()) {
            if (parent.id.equals(e.parentId)) {
                replies.add(e);
            }
        }
        return replies;
    }

    private Comment comment(Entry e, String viewer) {
        Entry answered = e.replyId == null ? null : comments.get(e.replyId);
        return new Comment.Builder().id(e.id).content(e.content).resourceId(e.resourceId)
                .parentId(e.parentId).replyId(e.replyId).commentTime(e.time)
                .userV2(new User.Builder().id(e.userId).nickname(e.userName).build())
                .targetUserV2(answered == null ? null : new User.Builder().id(answered.userId).nickname(answered.userName).build())
                .starCount((long) e.starredBy.size()).starred(viewer != null && e.starredBy.contains(viewer))
                .subCommentCount(e.parentId == null ? (long) replies(e).size() : 0L).build();
    }

    private static Map<String, Object> envelope(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
