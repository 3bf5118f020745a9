/*
 * Stand-in for the backend's message board service (/em-message-board/), which can't be had: the
 * messages (guest books) on each user's board and the comments on each message (a reply names its
 * parent comment), answered as the app's MessageBoardApi asks for them: a board's messages, each
 * with its first comments and the count of all (list), one message's comments (comment/list, the asked-for comment
 * first), and the writes: a message (add, a GuestBook as protobuf), a comment (comment/add, a
 * PostCommentParam) and deleting a comment (comment/delete, in the JSON envelope). Writes need a
 * signed-in session (AccountRoutes); what is posted is kept (a message with who left it) and shows
 * in the next answer. It also holds the pins and likes of messages it is given (the message center
 * tells their authors of them).
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.GuestBook;
import com.landatec.em.api.proto.GuestBookCommentPage;
import com.landatec.em.api.proto.GuestBookPage;
import com.landatec.em.api.proto.PostComment;
import com.landatec.em.api.proto.PostCommentParam;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageBoardRoutes implements FeedApiServer.Routes {
    public static final String PREFIX = "/em-message-board/";
    /** Comments shown under each message of a board page. */
    public static final int COMMENTS_SHOWN = 2;

    private final Map<Long, GuestBook> messages = new LinkedHashMap<>();
    private final Map<Long, PostComment> comments = new LinkedHashMap<>();
    private final Map<Long, String[]> authors = new LinkedHashMap<>();
    private final Map<Long, Long> times = new LinkedHashMap<>();
    private final Map<Long, Long> pinTimes = new LinkedHashMap<>();
    private final Map<Long, Map<String, String>> likes = new LinkedHashMap<>();
    private final Map<Long, Long> likeTimes = new LinkedHashMap<>();
    private long nextId = 1;

    /** A board with one message of creator c1's, commented on by two users. */
    public static MessageBoardRoutes withSampleBoards() {
        MessageBoardRoutes r = new MessageBoardRoutes();
        long post = r.addMessage("c1", "Tell me which dance comes next!");
        long first = r.addComment(post, null, "u1", "Sam", "The tango");
        r.addComment(post, first, "c1", "Dance Queen", "Good idea");
        r.addComment(post, null, "u2", "Creator 2", "Salsa please");
        r.addComment(post, null, "u3", "Creator 3", "Hip hop");
        return r;
    }

    public synchronized long addMessage(String ownerId, String content) {
        return addMessage(ownerId, ownerId, null, content);
    }

    /** A message that authorId (named name) leaves on ownerId's board. */
    public synchronized long addMessage(String ownerId, String authorId, String name, String content) {
        long id = nextId++;
        // The message's text is also its title, the text a board page's translation takes.
        messages.put(id, new GuestBook.Builder().postId(id).ownerId(ownerId).title(content).content(content).pin(false).deleted(0).build());
        authors.put(id, new String[] {authorId, name});
        times.put(id, System.currentTimeMillis());
        return id;
    }

    /** The board's owner pins the message. */
    public synchronized void pin(long postId) {
        messages.put(postId, messages.get(postId).newBuilder().pin(true).build());
        pinTimes.put(postId, System.currentTimeMillis());
    }

    /** The user likes the message. */
    public synchronized void like(long postId, String userId, String name) {
        likes.computeIfAbsent(postId, k -> new LinkedHashMap<>()).put(userId, name);
        likeTimes.put(postId, System.currentTimeMillis());
    }

    /** The messages held, in order. */
    public synchronized List<GuestBook> messages() {
        return new ArrayList<>(messages.values());
    }

    /** The comments held, in order. */
    public synchronized List<PostComment> comments() {
        return new ArrayList<>(comments.values());
    }

    /** Who left the message: id and name (null when not known). */
    public synchronized String[] authorOf(long postId) {
        return authors.get(postId);
    }

    /** When the message was left, in milliseconds. */
    public synchronized long time(long postId) {
        return times.get(postId);
    }

    /** When the message was pinned, or null. */
    public synchronized Long pinTime(long postId) {
        return pinTimes.get(postId);
    }

    /** Who liked the message (id to name), and when last. */
    public synchronized Map<String, String> likes(long postId) {
        return new LinkedHashMap<>(likes.getOrDefault(postId, new LinkedHashMap<>()));
    }

    public synchronized long likeTime(long postId) {
        return likeTimes.getOrDefault(postId, 0L);
    }

    public synchronized long addComment(long postId, Long parentId, String userId, String nickName, String content) {
        long id = nextId++;
        comments.put(id, new PostComment.Builder().id(id).postId(postId).ownerId(messages.get(postId).ownerId)
                .userId(userId).parentId(parentId).content(content).commentUserNickName(nickName)
                .commentUserIsSpFans(false).commentTime(System.currentTimeMillis()).build());
        return id;
    }

    /** How many messages the owner's board holds. */
    public synchronized int messageCount(String ownerId) {
        int count = 0;
        for (GuestBook m : messages.values()) {
            count += ownerId.equals(m.ownerId) ? 1 : 0;
        }
        return count;
    }

    /** The texts of the messages and comments on the owner's board, in order. */
    public synchronized List<String> texts(String ownerId) {
        List<String> texts = new ArrayList<>();
        for (GuestBook m : messages.values()) {
            if (ownerId.equals(m.ownerId)) {
                texts.add(m.content);
                for (PostComment c : comments.values()) {
                    if (m.postId.equals(c.postId)) {
                        texts.add(c.content);
                    }
                }
            }
        }
        return texts;
    }

    @Override
    public synchronized boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
            throws IOException {
        // The app's base URL ends in a slash and the API's path starts with one: repeated slashes
        // count as one, the path taken from the raw request URI (see CommentRoutes).
        path = exchange.getRequestURI().toString().replaceFirst("[?].*", "").replaceAll("/+", "/");
        if (!path.startsWith(PREFIX)) {
            return false;
        }
        String route = exchange.getRequestMethod() + " " + path.substring(PREFIX.length());
        int from = parseInt(query.get("offset"), 0);
        int limit = parseInt(query.get("limit"), 10);
        if (route.equals("GET list")) {
            List<GuestBook> board = new ArrayList<>();
            for (GuestBook m : messages.values()) {
                if (m.ownerId.equals(query.get("ownerId"))) {
                    List<PostComment> shown = thread(m.postId, null);
                    board.add(m.newBuilder().postCommentList(shown.subList(0, Math.min(COMMENTS_SHOWN, shown.size())))
                            .postCommentCount((long) shown.size()).build());
                }
            }
            int to = Math.min(board.size(), from + limit);
            FeedApiServer.sendProto(exchange, GuestBookPage.ADAPTER.encode(new GuestBookPage.Builder()
                    .guestBookList(board.subList(Math.min(from, to), to)).offset(to < board.size() ? to : null).build()));
            return true;
        }
        if (route.equals("GET comment/list")) {
            List<PostComment> thread = thread(parseLong(query.get("postId")), query.get("topCommentId"));
            int to = Math.min(thread.size(), from + limit);
            FeedApiServer.sendProto(exchange, GuestBookCommentPage.ADAPTER.encode(new GuestBookCommentPage.Builder()
                    .postCommentList(thread.subList(Math.min(from, to), to)).offset(to < thread.size() ? to : null).build()));
            return true;
        }
        AccountRoutes accounts = server.routes(AccountRoutes.class);
        AccountRoutes.Account session = accounts == null ? null
                : accounts.sessionOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (session == null) {
            FeedApiServer.sendJson(exchange, 401, envelope(401, "Not signed in"));
            return true;
        }
        switch (route) {
            case "POST add": {
                GuestBook body = GuestBook.ADAPTER.decode(FeedApiServer.readBody(exchange));
                if (body.ownerId == null || body.content == null || body.content.trim().isEmpty()) {
                    FeedApiServer.send(exchange, 400, new byte[0]);
                    return true;
                }
                long id = addMessage(body.ownerId, session.id, session.nickname, body.content);
                FeedApiServer.sendProto(exchange, GuestBook.ADAPTER.encode(messages.get(id)));
                return true;
            }
            case "POST comment/add": {
                PostCommentParam body = PostCommentParam.ADAPTER.decode(FeedApiServer.readBody(exchange));
                PostComment parent = body.parentId == null ? null : comments.get(body.parentId);
                if (body.postId == null || !messages.containsKey(body.postId) || body.content == null
                        || body.content.trim().isEmpty() || (body.parentId != null && body.parentId != 0 && parent == null)) {
                    FeedApiServer.send(exchange, 400, new byte[0]);
                    return true;
                }
                // A reply to a reply goes under the first-level comment it belongs to.
                Long parentId = parent == null ? null : parent.parentId != null ? parent.parentId : parent.id;
                long id = addComment(body.postId, parentId, session.id, session.nickname, body.content);
                FeedApiServer.sendProto(exchange, PostComment.ADAPTER.encode(withCount(comments.get(id))));
                return true;
            }
            case "POST comment/delete": {
                PostComment target = comments.get(parseLong(query.get("commentId")));
                if (target == null || (!session.id.equals(target.userId) && !session.id.equals(target.ownerId))) {
                    FeedApiServer.sendJson(exchange, 200, envelope(403, "Not your comment"));
                    return true;
                }
                comments.values().removeIf(c -> c == target || target.id.equals(c.parentId));
                FeedApiServer.sendJson(exchange, 200, envelope(0, null));
                return true;
            }
            default:
                return false;
        }
    }

    /** The message's comments: each first-level one (topCommentId's first) followed by its replies. */
    private List<PostComment> thread(long postId, String topCommentId) {
        List<PostComment> firsts = new ArrayList<>();
        for (PostComment c : comments.values()) {
            if (c.postId == postId && (c.parentId == null || c.parentId == 0)) {
                firsts.add(c);
            }
        }
        firsts.sort((a, b) -> Boolean.compare(b.id.toString().equals(topCommentId), a.id.toString().equals(topCommentId)));
        List<PostComment> thread = new ArrayList<>();
        for (PostComment first : firsts) {
            thread.add(withCount(first));
            for (PostComment c : comments.values()) {
                if (first.id.equals(c.parentId)) {
                    thread.add(c);
                }
            }
        }
        return thread;
    }

    private PostComment withCount(PostComment comment) {
        int children = 0;
        for (PostComment c : comments.values()) {
            children += comment.id.equals(c.parentId) ? 1 : 0;
        }
        return comment.newBuilder().childCount(children).build();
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

    private static long parseLong(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
