/*
 * Stand-in for the backend's message center service (/em-message/), which can't be had: it answers
 * the signed-in user's messages (GET list?offset=&limit=, a MessagePagedList, newest first),
 * computed from what the comment routes hold: a reply to one of the user's comments ("comment"),
 * a comment on one of the user's videos ("creator") and the stars on the user's comments ("like",
 * one message with all who starred). What the app posts there shows in the next answer. Without a
 * session the request is refused (401).
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.Comment;
import com.landatec.em.api.proto.Message;
import com.landatec.em.api.proto.MessageContent;
import com.landatec.em.api.proto.MessagePagedList;
import com.landatec.em.api.proto.User;
import com.landatec.em.api.proto.Video;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageRoutes implements FeedApiServer.Routes {
    public static final String PREFIX = "/em-message/";

    @Override
    public boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
            throws IOException {
        path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (!(PREFIX + "list").equals(path) || !"GET".equals(exchange.getRequestMethod())) {
            return false;
        }
        AccountRoutes accounts = server.routes(AccountRoutes.class);
        AccountRoutes.Account session = accounts == null ? null
                : accounts.sessionOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (session == null) {
            FeedApiServer.send(exchange, 401, new byte[0]);
            return true;
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        List<Message> all = messagesOf(session.id, server.routes(CommentRoutes.class), accounts, host);
        int from = Math.min(all.size(), parse(query.get("offset"), 0));
        int to = Math.min(all.size(), from + parse(query.get("limit"), 20));
        FeedApiServer.sendProto(exchange, MessagePagedList.ADAPTER.encode(new MessagePagedList.Builder()
                .data(all.subList(from, to)).next_offset(to < all.size() ? (long) to : -1L).build()));
        return true;
    }

    /** The user's messages, newest first. */
    static List<Message> messagesOf(String userId, CommentRoutes comments, AccountRoutes accounts, String host) {
        List<Message> messages = new ArrayList<>();
        if (comments == null) {
            return messages;
        }
        List<Comment> all = comments.all();
        Map<String, Comment> byId = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        for (Comment c : all) {
            byId.put(c.id, c);
            names.put(c.userV2.id, c.userV2.nickname);
        }
        for (Comment c : all) {
            String author = c.userV2.id;
            Comment answered = c.parentId == null ? null : byId.get(c.replyId != null ? c.replyId : c.parentId);
            if (!author.equals(userId) && answered != null && userId.equals(answered.userV2.id)) {
                messages.add(message(c, "comment", 1, c.userV2, null, host));
            } else if (!author.equals(userId) && c.parentId == null && userId.equals(comments.ownerOf(c.resourceId))) {
                messages.add(message(c, "creator", 2, c.userV2, null, host));
            }
            Set<String> starred = comments.starredBy(c.id);
            starred.remove(userId);
            if (author.equals(userId) && !starred.isEmpty()) {
                List<User> senders = new ArrayList<>();
                for (String id : starred) {
                    AccountRoutes.Account account = accounts.account(id);
                    String name = account != null ? account.nickname : names.getOrDefault(id, id);
                    senders.add(0, new User.Builder().id(id).nickname(name).build());
                }
                messages.add(message(c, "like", 3, senders.get(0), senders, host));
            }
        }
        messages.sort(Comparator.comparing((Message m) -> m.message_time).reversed());
        return messages;
    }

    private static Message message(Comment c, String type, int kind, User from, List<User> senders, String host) {
        MessageContent.Builder content = new MessageContent.Builder().comment(c);
        if (c.resourceId != null && c.resourceId.matches("\\d+")) {
            content.video(new Video.Builder().id(Long.parseLong(c.resourceId))
                    .url(host + "video/" + c.resourceId + ".mp4").build());
        }
        if (senders != null) {
            content.from_user(senders).message_count(senders.size());
        }
        return new Message.Builder().id(Long.parseLong(c.id) * 10 + kind).notification_type(type)
                .message_time(c.commentTime).read_status(0).from_user(from).content(content.build()).build();
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
