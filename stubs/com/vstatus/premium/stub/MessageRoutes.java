/*
 * Stand-in for the backend's message center service (/em-message/), which can't be had: it answers
 * the signed-in user's messages (GET list?offset=&limit=, a MessagePagedList, newest first) of each
 * type the app knows, computed from what the other routes hold: from the comment routes, a reply to
 * one of the user's comments ("comment"), a comment on one of the user's videos ("creator"), the
 * stars on the user's comments ("like", one message with all who starred), a comment that mentions
 * the user ("mention_comment") and the user's comment that the video's creator pinned ("hot"); from
 * the message board routes, a message left on the user's board ("create_post"), a comment answering
 * the user's message or comment ("reply_post"), one that mentions the user ("mention_post"), the
 * user's message pinned ("pin_post") or liked ("like_post"); from the uploader routes, an upload
 * whose title mentions the user ("mention_video"), the likes of the user's uploads ("like_video")
 * and an upload's failed review ("video_audit_process"); from the topic routes, the user's video
 * pinned on a topic ("topic_sticky"); and the official messages it was given, to every user
 * ("square") or to one ("ops"). What the app posts there shows in the next answer. Without a
 * session the request is refused (401).
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.AuditProcess;
import com.landatec.em.api.proto.Comment;
import com.landatec.em.api.proto.GuestBook;
import com.landatec.em.api.proto.Message;
import com.landatec.em.api.proto.MessageContent;
import com.landatec.em.api.proto.MessagePagedList;
import com.landatec.em.api.proto.OpsMessage;
import com.landatec.em.api.proto.PostComment;
import com.landatec.em.api.proto.TopicInfo;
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
import java.util.regex.Pattern;

public final class MessageRoutes implements FeedApiServer.Routes {
    public static final String PREFIX = "/em-message/";
    /** The sender of the service's own messages (reviews, topic pins, official messages). */
    private static final User OFFICIAL = new User.Builder().id("0").nickname("Official").build();

    /** The official messages it was given: to whom (null: every user), the text, the link a tap opens. */
    private final List<String[]> official = new ArrayList<>();
    private final List<Long> officialTimes = new ArrayList<>();
    /** The users whose names the senders show. */
    private final UserRoutes users;

    /** The message service of the users (and the signed-in accounts). */
    public MessageRoutes(UserRoutes users) {
        this.users = users;
    }

    /** An official message to userId, or to every user when userId is null; action is the link its tap opens. */
    public synchronized void addOfficialMessage(String userId, String text, String action) {
        official.add(new String[] {userId, text, action});
        officialTimes.add(System.currentTimeMillis());
    }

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
        List<Message> all = messagesOf(session.id, server, accounts, host);
        int from = Math.min(all.size(), parse(query.get("offset"), 0));
        int to = Math.min(all.size(), from + parse(query.get("limit"), 20));
        FeedApiServer.sendProto(exchange, MessagePagedList.ADAPTER.encode(new MessagePagedList.Builder()
                .data(all.subList(from, to)).next_offset(to < all.size() ? (long) to : -1L).build()));
        return true;
    }

    /** The user's messages, newest first. */
    List<Message> messagesOf(String userId, FeedApiServer server, AccountRoutes accounts, String host) {
        List<Message> messages = new ArrayList<>();
        CommentRoutes comments = server.routes(CommentRoutes.class);
        if (comments != null) {
            commentMessages(messages, userId, comments, accounts, host);
        }
        MessageBoardRoutes boards = server.routes(MessageBoardRoutes.class);
        if (boards != null) {
            boardMessages(messages, userId, boards, accounts);
        }
        UgcRoutes uploads = server.routes(UgcRoutes.class);
        if (uploads != null) {
            uploadMessages(messages, userId, uploads, accounts, host);
        }
        TopicRoutes topics = server.routes(TopicRoutes.class);
        List<TopicRoutes.Pin> pins = topics == null ? new ArrayList<>() : topics.pins();
        for (int i = 0; i < pins.size(); i++) {
            TopicRoutes.Pin pin = pins.get(i);
            if (userId.equals(pin.creatorId)) {
                messages.add(message(i + 1, "topic_sticky", 14, pin.time, OFFICIAL, new MessageContent.Builder()
                        .topic(new TopicInfo.Builder().id(pin.topicId).name(pin.name).display(pin.display).build())
                        .video(new Video.Builder().id(pin.videoId).title(pin.title).url(host + "video/" + pin.videoId + ".mp4").build())));
            }
        }
        synchronized (this) {
            for (int i = 0; i < official.size(); i++) {
                String[] o = official.get(i);
                if (o[0] == null || o[0].equals(userId)) {
                    messages.add(message(i + 1, o[0] == null ? "square" : "ops", o[0] == null ? 15 : 16, officialTimes.get(i), OFFICIAL,
                            new MessageContent.Builder().ops_message(new OpsMessage.Builder().id(i + 1L).text(o[1]).build()))
                            .newBuilder().action(o[2]).build());
                }
            }
        }
        messages.sort(Comparator.comparing((Message m) -> m.message_time).reversed());
        return messages;
    }

    private void commentMessages(List<Message> messages, String userId, CommentRoutes comments,
            AccountRoutes accounts, String host) {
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
            if (!author.equals(userId) && names(c.content, "mention_user", userId)) {
                messages.add(message(c, "mention_comment", 4, c.userV2, null, host));
            }
            if (author.equals(userId) && c.id.equals(comments.pinned(c.resourceId))) {
                messages.add(message(c, "hot", 5, c.userV2, null, host));
            }
            Set<String> starred = comments.starredBy(c.id);
            starred.remove(userId);
            if (author.equals(userId) && !starred.isEmpty()) {
                List<User> senders = new ArrayList<>();
                for (String id : starred) {
                    senders.add(0, user(id, names.get(id), accounts));
                }
                messages.add(message(c, "like", 3, senders.get(0), senders, host));
            }
        }
    }

    private void boardMessages(List<Message> messages, String userId, MessageBoardRoutes boards, AccountRoutes accounts) {
        Map<Long, GuestBook> posts = new HashMap<>();
        for (GuestBook m : boards.messages()) {
            posts.put(m.postId, m);
            String[] author = boards.authorOf(m.postId);
            // The message's text is its title in a message about it.
            MessageContent.Builder content = new MessageContent.Builder().guest_book(m.newBuilder().title(m.content).build());
            if (userId.equals(m.ownerId) && !userId.equals(author[0])) {
                messages.add(message(m.postId, "create_post", 6, boards.time(m.postId), user(author[0], author[1], accounts), content));
            } else if (!userId.equals(author[0]) && names(m.content, "mention_user", userId)) {
                messages.add(message(m.postId, "mention_post", 8, boards.time(m.postId), user(author[0], author[1], accounts), content));
            }
            if (userId.equals(author[0]) && !userId.equals(m.ownerId) && boards.pinTime(m.postId) != null) {
                messages.add(message(m.postId, "pin_post", 9, boards.pinTime(m.postId), user(m.ownerId, null, accounts), content));
            }
            Map<String, String> likes = boards.likes(m.postId);
            likes.remove(userId);
            if (userId.equals(author[0]) && !likes.isEmpty()) {
                List<User> senders = new ArrayList<>();
                likes.forEach((id, name) -> senders.add(0, user(id, name, accounts)));
                messages.add(message(m.postId, "like_post", 10, boards.likeTime(m.postId), senders.get(0),
                        content.from_user(senders).message_count(senders.size())));
            }
        }
        Map<Long, PostComment> byId = new HashMap<>();
        for (PostComment c : boards.comments()) {
            byId.put(c.id, c);
        }
        for (PostComment c : byId.values()) {
            GuestBook post = posts.get(c.postId);
            PostComment parent = c.parentId == null ? null : byId.get(c.parentId);
            String answered = parent != null ? parent.userId : boards.authorOf(c.postId)[0];
            if (c.userId.equals(userId) || post == null) {
                continue;
            }
            MessageContent.Builder content = new MessageContent.Builder().guest_book(post.newBuilder().title(post.content).build())
                    .post_comment(c);
            User from = user(c.userId, c.commentUserNickName, accounts);
            if (userId.equals(answered) || names(c.content, "reply_user", userId)) {
                messages.add(message(c.id, "reply_post", 7, c.commentTime, from, content));
            } else if (names(c.content, "mention_user", userId)) {
                messages.add(message(c.id, "mention_post", 8, c.commentTime, from, content));
            }
        }
    }

    private void uploadMessages(List<Message> messages, String userId, UgcRoutes uploads,
            AccountRoutes accounts, String host) {
        for (UgcRoutes.Video v : uploads.videos()) {
            MessageContent.Builder content = new MessageContent.Builder().video(new Video.Builder()
                    .id(Long.parseLong(v.id)).title(v.title).url(host + v.key).build());
            long id = Long.parseLong(v.id);
            if (!v.userId.equals(userId) && names(v.title, "mention_user", userId)) {
                messages.add(message(id, "mention_video", 11, v.time, user(v.userId, null, accounts), content));
            }
            if (!v.userId.equals(userId)) {
                continue;
            }
            List<User> likers = new ArrayList<>();
            synchronized (uploads) {
                v.likedBy.forEach((liker, name) -> {
                    if (!liker.equals(userId)) {
                        likers.add(0, user(liker, name, accounts));
                    }
                });
            }
            if (!likers.isEmpty()) {
                messages.add(message(id, "like_video", 12, v.likeTime, likers.get(0),
                        content.from_user(likers).message_count(likers.size())));
            }
            if (v.reviewStatus != null) {
                messages.add(message(id, "video_audit_process", 13, v.reviewTime, OFFICIAL, new MessageContent.Builder()
                        .video(content.video).audit_process(new AuditProcess.Builder().process_status(v.reviewStatus)
                                .audit_reason(v.reviewReason).build()))
                        .newBuilder().target_user(user(userId, null, accounts)).build());
            }
        }
    }

    /** Whether text names userId as a link of the type (mention_user, reply_user), as the app writes it. */
    private static boolean names(String text, String type, String userId) {
        return text != null && Pattern.compile("type=" + type + "&uid=" + Pattern.quote(userId) + "[&)]").matcher(text).find();
    }

    /** The user with the id, named name, else as the account is, else as the user routes name it, else by the id. */
    private User user(String id, String name, AccountRoutes accounts) {
        AccountRoutes.Account account = accounts == null ? null : accounts.account(id);
        String held = users.nickname(id);
        return new User.Builder().id(id).nickname(name != null ? name : account != null ? account.nickname : held != null ? held : id).build();
    }

    private static Message message(long sourceId, String type, int kind, long time, User from, MessageContent.Builder content) {
        return new Message.Builder().id(sourceId * 100 + kind).notification_type(type)
                .message_time(time).read_status(0).from_user(from).content(content.build()).build();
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
        return message(Long.parseLong(c.id), type, kind, c.commentTime, from, content);
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
