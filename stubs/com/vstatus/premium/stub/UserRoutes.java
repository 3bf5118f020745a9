/*
 * Stand-in for the backend's user services, which can't be had: the users it holds, with their
 * gender and birthday, videos, likes, follows, super fans and comments (and the signed-in accounts
 * of AccountRoutes, with none of these yet), answered as the app's user API asks for them; a user's
 * comments also count and list those the comment routes hold (posted in the app too), its likes
 * those the detail routes hold (liked in the app), its posts its uploads (the uploader routes',
 * which list them) when it has any or is an account, and the messages on the user's board count
 * from the board routes.
 * The profile (user service, /user/profile) and pinning a video on top of one's page
 * (/user/video/pin, /user/video/unpin); the card lists of a user's page (/list/creator/<id>/videos,
 * /list/like_videos, /list/user/followers, /list/user/following, /list/user/superfans,
 * /list/similar/creator); the user's comments as moments (/em-moment/list); the recommended and
 * similar users of the follow service (/em-follow/rcmd, /em-follow/rcmdSimilar). Lists are paged by
 * the request's own offset and limit; a pin is kept and shows in the next answer.
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.Comment;
import com.landatec.em.api.proto.Cover;
import com.landatec.em.api.proto.RecommendedUserPagedList;
import com.landatec.em.api.proto.User;
import com.landatec.em.api.proto.Video;
import com.landatec.moment.proto.CommentVideo;
import com.landatec.moment.proto.Moment;
import com.landatec.moment.proto.MomentPagedList;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UserRoutes implements FeedApiServer.Routes {
    public static final String PROFILE_PATH = "/user/profile";
    public static final String PIN_PATH = "/user/video/pin";
    public static final String UNPIN_PATH = "/user/video/unpin";
    public static final String MOMENTS_PATH = "/em-moment/list";
    public static final String RCMD_PATH = "/em-follow/rcmd";
    public static final String SIMILAR_PATH = "/em-follow/rcmdSimilar";
    /** Card type of a user row in the follow lists (followers and super fans, following). */
    public static final int FOLLOWER_CARD_ID = 40024;
    public static final int FOLLOWING_CARD_ID = 40021;
    /** Card type of the container of similar creators and of a creator in it. */
    public static final int CONTAINER_CARD_ID = 2012;
    public static final int CREATOR_CARD_ID = 1171;
    /** The first number of the videos held here, after the home lists' videos. */
    private static final long FIRST_VIDEO = 1001;
    private static final Pattern CREATOR_VIDEOS = Pattern.compile("/list/creator/([^/]+)/videos");

    private static final class Person {
        final String id;
        final String nickname;
        final String description;
        final boolean creator;
        final int avatar;
        final List<Long> videos = new ArrayList<>();
        final List<Long> liked = new ArrayList<>();
        final Set<String> followers = new LinkedHashSet<>();
        final Set<String> following = new LinkedHashSet<>();
        final List<String> superFans = new ArrayList<>();
        final List<String[]> comments = new ArrayList<>();
        Long pinned;
        /** 0 unset, 1 male, 2 female, 3 other; the birthday in ms, 0 unset. */
        int gender;
        long birthday;

        Person(String id, String nickname, String description, boolean creator, int avatar) {
            this.id = id;
            this.nickname = nickname;
            this.description = description;
            this.creator = creator;
            this.avatar = avatar;
        }
    }

    private final Map<String, Person> users = new LinkedHashMap<>();
    private final Map<Long, String[]> videos = new LinkedHashMap<>();
    /** The signed-in accounts (the account routes'), users here too, with nothing of their own yet. */
    private AccountRoutes accounts;

    /**
     * Three users who follow and like each other: creators c1 (a woman born on 1 January 1998) and
     * c2, and viewer u1; and creators u2 to u5, who have no videos yet.
     */
    public static UserRoutes withSampleUsers() {
        UserRoutes r = new UserRoutes();
        r.addUser("c1", "Dance Queen", "Dancing every day", true);
        r.setGenderAndBirthday("c1", 2, new GregorianCalendar(1998, Calendar.JANUARY, 1).getTimeInMillis());
        r.addUser("c2", "Chef Tom", "Quick recipes", true);
        r.addUser("u1", "Sam", "Just watching", false);
        long d1 = r.addVideo("c1", "Dance 1");
        long d2 = r.addVideo("c1", "Dance 2");
        r.addVideo("c1", "Dance 3");
        long t1 = r.addVideo("c2", "Noodles in 5 minutes");
        r.follow("u1", "c1");
        r.follow("c2", "c1");
        r.follow("c1", "c2");
        r.like("c1", t1);
        r.like("u1", d1);
        r.like("u1", d2);
        r.addSuperFan("c1", "u1");
        r.addComment("c1", t1, "Looks tasty!");
        r.addComment("c1", d2, "Thanks for watching");
        for (int i = 2; i <= 5; i++) {
            r.addUser("u" + i, "Creator " + i, "", true);
        }
        return r;
    }

    public synchronized void addUser(String id, String nickname, String description, boolean creator) {
        users.put(id, new Person(id, nickname, description, creator, 200 + users.size()));
    }

    /** Holds a new video of the creator; its number comes back. */
    public synchronized long addVideo(String creatorId, String title) {
        long id = FIRST_VIDEO + videos.size();
        addVideo(id, creatorId, title);
        return id;
    }

    /** Holds the creator's video numbered id (as the list routes number theirs). */
    public synchronized void addVideo(long id, String creatorId, String title) {
        videos.put(id, new String[] {creatorId, title});
        users.get(creatorId).videos.add(id);
    }

    /** The name of the user held here, else of the signed-in account with the id, or null. */
    public synchronized String nickname(String id) {
        Person p = users.get(id);
        return p != null ? p.nickname : accounts != null && accounts.account(id) != null ? accounts.account(id).nickname : null;
    }

    /** The user's gender and birthday, both public on the profile. */
    public synchronized void setGenderAndBirthday(String id, int gender, long birthday) {
        users.get(id).gender = gender;
        users.get(id).birthday = birthday;
    }

    public synchronized void follow(String followerId, String followeeId) {
        users.get(followerId).following.add(followeeId);
        users.get(followeeId).followers.add(followerId);
    }

    public synchronized void like(String userId, long videoId) {
        users.get(userId).liked.add(videoId);
    }

    public synchronized void addSuperFan(String creatorId, String fanId) {
        users.get(creatorId).superFans.add(fanId);
    }

    public synchronized void addComment(String userId, long videoId, String text) {
        users.get(userId).comments.add(new String[] {String.valueOf(videoId), text});
    }

    /** The video pinned on top of the creator's page, or null. */
    public synchronized Long pinned(String creatorId) {
        return users.get(creatorId).pinned;
    }

    @Override
    public synchronized boolean answer(FeedApiServer server, HttpExchange exchange, String path,
            Map<String, String> query) throws IOException {
        Matcher creatorVideos = CREATOR_VIDEOS.matcher(path);
        String userId = query.get("user_id");
        accounts = server.routes(AccountRoutes.class);
        try {
            if (PROFILE_PATH.equals(path)) {
                Person p = users.get(query.get("uid"));
                if (p == null) {
                    // Another area's routes may hold the user (the signed-in account's).
                    return false;
                }
                FeedApiServer.sendProto(exchange, User.ADAPTER.encode(profile(server, p)));
            } else if (PIN_PATH.equals(path) || UNPIN_PATH.equals(path)) {
                String[] video = videos.get(Long.parseLong(query.getOrDefault("videoId", "")));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("code", video == null ? 404 : 0);
                if (video != null) {
                    users.get(video[0]).pinned = PIN_PATH.equals(path) ? Long.valueOf(query.get("videoId")) : null;
                }
                FeedApiServer.sendJson(exchange, 200, answer);
            } else if (creatorVideos.matches()) {
                Person p = person(exchange, creatorVideos.group(1));
                if (p != null) {
                    List<Long> ids = new ArrayList<>(p.videos);
                    if (p.pinned != null) {
                        ids.remove(p.pinned);
                        ids.add(0, p.pinned);
                    }
                    FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(
                            page(ids, query, id -> videoCard(server, id, id.equals(p.pinned)))));
                }
            } else if ("/list/like_videos".equals(path)) {
                Person p = person(exchange, userId);
                if (p != null) {
                    FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(
                            page(liked(server, p), query, id -> videoCard(server, id, false))));
                }
            } else if ("/list/user/followers".equals(path) || "/list/user/following".equals(path)
                    || "/list/user/superfans".equals(path)) {
                Person p = person(exchange, userId);
                if (p != null) {
                    boolean following = path.endsWith("following");
                    List<String> ids = new ArrayList<>(following ? p.following
                            : path.endsWith("superfans") ? p.superFans : p.followers);
                    FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(page(ids, query,
                            id -> userCard(server, users.get(id), following ? FOLLOWING_CARD_ID : FOLLOWER_CARD_ID))));
                }
            } else if ("/list/similar/creator".equals(path)) {
                Person p = person(exchange, userId);
                if (p != null) {
                    List<Card> creators = new ArrayList<>();
                    for (Person other : similar(p)) {
                        creators.add(userCard(server, other, CREATOR_CARD_ID));
                    }
                    List<Card> cards = new ArrayList<>();
                    if (!creators.isEmpty()) {
                        cards.add(new Card.Builder().cardId(CONTAINER_CARD_ID).subcards(creators).build());
                    }
                    FeedApiServer.sendProto(exchange, ListPageResponse.ADAPTER.encode(
                            new ListPageResponse.Builder().card(cards).totalCount((long) cards.size()).build()));
                }
            } else if (MOMENTS_PATH.equals(path)) {
                Person p = person(exchange, query.get("userId"));
                if (p != null) {
                    List<Comment> comments = comments(server, p);
                    int from = Integer.parseInt(query.getOrDefault("offset", "0"));
                    int to = Math.min(comments.size(), from + Integer.parseInt(query.getOrDefault("limit", "10")));
                    List<Moment> moments = new ArrayList<>();
                    for (int i = from; i < to; i++) {
                        moments.add(moment(server, p, comments.get(i), i));
                    }
                    FeedApiServer.sendProto(exchange, MomentPagedList.ADAPTER.encode(new MomentPagedList.Builder()
                            .data(moments).next_offset(to < comments.size() ? (long) to : null).build()));
                }
            } else if (RCMD_PATH.equals(path) || SIMILAR_PATH.equals(path)) {
                List<Person> found;
                if (SIMILAR_PATH.equals(path)) {
                    Person p = person(exchange, query.get("userId"));
                    if (p == null) {
                        return true;
                    }
                    found = similar(p);
                } else {
                    found = new ArrayList<>();
                    for (Person p : users.values()) {
                        if (p.creator) {
                            found.add(p);
                        }
                    }
                }
                int from = Integer.parseInt(query.getOrDefault("offset", "0"));
                int to = Math.min(found.size(), from + Integer.parseInt(query.getOrDefault("limit", "10")));
                List<User> data = new ArrayList<>();
                for (int i = from; i < to; i++) {
                    data.add(profile(server, found.get(i)));
                }
                FeedApiServer.sendProto(exchange, RecommendedUserPagedList.ADAPTER.encode(new RecommendedUserPagedList.Builder()
                        .data(data).next_offset(to < found.size() ? to : null).build()));
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            FeedApiServer.send(exchange, 400, new byte[0]);
        }
        return true;
    }

    /** The user (or signed-in account) with the id; else a 404 is answered and null comes back. */
    private Person person(HttpExchange exchange, String id) throws IOException {
        Person p = id == null ? null : users.get(id);
        if (p == null && id != null && accounts != null && accounts.account(id) != null) {
            p = new Person(id, accounts.account(id).nickname, "", false, 0);
        }
        if (p == null) {
            FeedApiServer.send(exchange, 404, new byte[0]);
        }
        return p;
    }

    /** The other creators, those the user's followers also follow first. */
    private List<Person> similar(Person p) {
        List<Person> found = new ArrayList<>();
        for (String follower : p.followers) {
            for (String id : users.get(follower).following) {
                if (!id.equals(p.id) && !found.contains(users.get(id))) {
                    found.add(users.get(id));
                }
            }
        }
        for (Person other : users.values()) {
            if (other.creator && other != p && !found.contains(other)) {
                found.add(other);
            }
        }
        return found;
    }

    private static <T> ListPageResponse page(List<T> items, Map<String, String> query, Function<T, Card> card) {
        String offset = query.get("offset");
        String limit = query.get("limit");
        int from = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        int size = limit == null || limit.isEmpty() ? FeedApiServer.DEFAULT_LIMIT : Integer.parseInt(limit);
        if (from < 0 || size <= 0) {
            throw new NumberFormatException("offset " + offset + ", limit " + limit);
        }
        int to = Math.min(items.size(), from + size);
        List<Card> cards = new ArrayList<>();
        for (int i = from; i < to; i++) {
            cards.add(card.apply(items.get(i)));
        }
        return new ListPageResponse.Builder().card(cards)
                .nextOffset(to < items.size() ? String.valueOf(to) : null)
                .totalCount((long) items.size()).clear(from == 0).build();
    }

    private User profile(FeedApiServer server, Person p) {
        return counts(server, p.id).id(p.id).nickname(p.nickname).description(p.description)
                .avatar(imageUrl(server, p.avatar)).creator(p.creator).followed(false).sex(p.gender).age(p.birthday)
                .meta_data("{\"producer_id\":\"" + p.id + "\"}").build();
    }

    /** The counts of the page of the user (or signed-in account) with the id, from what the routes hold. */
    public synchronized User.Builder counts(FeedApiServer server, String userId) {
        Person p = users.getOrDefault(userId, new Person(userId, "", "", false, 0));
        int likes = 0;
        for (Person other : users.values()) {
            for (Long id : other.liked) {
                likes += p.id.equals(videos.get(id)[0]) ? 1 : 0;
            }
        }
        likes += server.routes(DetailRoutes.class).favoriteCount(id -> p.id.equals(video(server, Long.parseLong(id))[0]));
        int uploads = 0;
        for (UgcRoutes.Video v : server.routes(UgcRoutes.class).videos()) {
            uploads += v.userId.equals(p.id) ? 1 : 0;
        }
        boolean uploader = uploads > 0 || server.routes(AccountRoutes.class).account(p.id) != null;
        return new User.Builder().follower_count(p.followers.size()).following_count(p.following.size())
                .likes_count(likes).video_count(uploader ? uploads : p.videos.size()).liked_video_count(liked(server, p).size())
                .comment_count(comments(server, p).size()).super_fans_count((long) p.superFans.size())
                .guestBookCount(server.routes(MessageBoardRoutes.class) == null ? 0 : server.routes(MessageBoardRoutes.class).messageCount(p.id))
                .haveGuestBook(server.routes(MessageBoardRoutes.class) != null && server.routes(MessageBoardRoutes.class).messageCount(p.id) > 0);
    }

    /** The creator and title of video id, as the routes that hold it tell now: the uploader's, the lists', these, else the detail routes'. */
    private String[] video(FeedApiServer server, long id) {
        for (UgcRoutes.Video v : server.routes(UgcRoutes.class).videos()) {
            if (v.id.equals(String.valueOf(id))) {
                return new String[] {v.userId, v.title};
            }
        }
        for (ListRoutes.Video v : server.routes(ListRoutes.class).select(v -> v.id == id)) {
            return new String[] {v.creatorId, v.title};
        }
        return videos.containsKey(id) ? videos.get(id)
                : new String[] {DetailRoutes.creatorOf((int) id), server.routes(DetailRoutes.class).title((int) id)};
    }

    /** The videos the user liked: those held here, then those the detail routes hold (liked in the app). */
    private List<Long> liked(FeedApiServer server, Person p) {
        List<Long> liked = new ArrayList<>(p.liked);
        for (String id : server.routes(DetailRoutes.class).favorites(p.id)) {
            liked.add(Long.valueOf(id));
        }
        return liked;
    }

    /** The user's comments: those held here, then those the comment routes hold of the user. */
    private List<Comment> comments(FeedApiServer server, Person p) {
        List<Comment> comments = new ArrayList<>();
        for (String[] comment : p.comments) {
            comments.add(new Comment.Builder().id(p.id + "-" + comments.size()).content(comment[1])
                    .commentTime(System.currentTimeMillis()).starCount(0L).subCommentCount(0L).resourceId(comment[0]).build());
        }
        for (Comment comment : server.routes(CommentRoutes.class).all()) {
            if (p.id.equals(comment.userV2.id)) {
                comments.add(comment);
            }
        }
        return comments;
    }

    private static String imageUrl(FeedApiServer server, long n) {
        return server.getBaseUrl() + FeedApiServer.COVER_PATH.substring(1) + n + ".png";
    }

    /** The card of a video that the routes hold (an upload, a list's, one held here or a detail routes' video). */
    private Card videoCard(FeedApiServer server, long id, boolean pinned) {
        String[] video = video(server, id);
        List<CardAnnotation> annotations = new ArrayList<>();
        annotations.add(new CardAnnotation.Builder().annotationId(20001).stringValue(video[1]).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20002).stringValue(imageUrl(server, id)).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20008)
                .stringValue(pinned ? "Pinned" : nickname(video[0])).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20028).stringValue(video[0]).build());
        annotations.add(new CardAnnotation.Builder().annotationId(70009).longValue(id).build());
        return new Card.Builder().cardId(FeedApiServer.VIDEO_CARD_ID)
                .action("intent://home.local/detail/rcmd?videoId=" + id + "#Intent;scheme=phoenix;end")
                .annotations(annotations).build();
    }

    /** A user's row: name, avatar and bio, opening the user's page. */
    private static Card userCard(FeedApiServer server, Person p, int cardId) {
        List<CardAnnotation> annotations = new ArrayList<>();
        annotations.add(new CardAnnotation.Builder().annotationId(20005).stringValue(p.nickname).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20087).stringValue(imageUrl(server, p.avatar)).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20023).stringValue(imageUrl(server, p.avatar)).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20024).stringValue(p.nickname).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20003).stringValue(p.description).build());
        annotations.add(new CardAnnotation.Builder().annotationId(20028).stringValue(p.id).build());
        return new Card.Builder().cardId(cardId)
                .action("intent://home.local/user_page?uid=" + p.id + "#Intent;scheme=phoenix;S.user_id=" + p.id + ";end")
                .annotations(annotations).build();
    }

    /** The user's comment on a video: one held here, or the comment routes' on a video of theirs. */
    private Moment moment(FeedApiServer server, Person p, Comment comment, int index) {
        long videoId = Long.parseLong(comment.resourceId);
        String[] video = videos.getOrDefault(videoId,
                new String[] {server.routes(CommentRoutes.class).ownerOf(comment.resourceId), null});
        User author = new User.Builder().id(p.id).nickname(p.nickname).avatar(imageUrl(server, p.avatar)).build();
        User creator = new User.Builder().id(video[0]).nickname(users.containsKey(video[0]) ? users.get(video[0]).nickname : null).build();
        Video v = new Video.Builder().id(videoId).title(video[1]).url(server.getBaseUrl() + "video/" + videoId + ".mp4")
                .cover(new Cover.Builder().large(imageUrl(server, videoId)).small(imageUrl(server, videoId)).build())
                .user(creator).build();
        return new Moment.Builder().id((long) index + 1).commentVideo(new CommentVideo.Builder()
                .comment(comment.newBuilder().userV2(author).build()).video(v).build()).build();
    }
}
