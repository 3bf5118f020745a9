/*
 * Stand-in for the app's auth service (AuthApi: /v1/oauth, /v1/refresh, /v1/logout, /v1/token,
 * /v1/bind-account) and for the signed-in user's part of the user service (Validator: the profile,
 * its update, the banner and the name check), which can't be had. It holds the accounts, each with
 * the sign-in provider accounts bound to it; a provider token (as the sign-in provider stand-in
 * hands it out, "<platform name>:<provider user>") signs in to the account bound to that provider
 * user, or to a new account. Sessions are tokens it issues; what the app sends is kept on the
 * account and shows in the next answer; an account's profile counts its uploads, comments, likes
 * and board messages as UserRoutes counts them. Routes of FeedApiServer, added by withHomeLists().
 */
package com.vstatus.premium.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.landatec.em.api.proto.User;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AccountRoutes implements FeedApiServer.Routes {
    /** Provider codes as the app names them (LoginPlatform). */
    private static final String[] PLATFORMS = {"", "facebook", "google", "", "instagram"};

    /** One account of the service. */
    public static final class Account {
        public final String id;
        public String nickname = "";
        public String email;
        public String bio;
        public int gender;
        public long birthday;
        public boolean birthdayPrivate;
        public boolean sexPrivate;
        public long createTime = System.currentTimeMillis();
        public boolean newUser = true;
        public boolean banned;
        public long bannedTime;
        public String bannedReason;
        public byte[] banner;
        /** Provider code to the provider's user id. */
        public final Map<Integer, String> providers = new LinkedHashMap<>();
        /** Every request the app made on this account, as "METHOD path". */
        public final List<String> requests = new ArrayList<>();

        Account(String id) {
            this.id = id;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new LinkedHashMap<>();
    /** The provider each session signed in with. */
    private final Map<String, Integer> sessionPlatforms = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private int nextId = 1001;

    /** The service with one account, bound to the Facebook user "user". */
    public AccountRoutes() {
        Account mia = add(1, "user");
        mia.nickname = "Mia";
        mia.email = "mia@example.com";
        mia.bio = "Cats and travel";
        mia.gender = 2;
        mia.birthday = 631152000000L;
        mia.newUser = false;
    }

    /** A new account bound to the provider's user. */
    public synchronized Account add(int platform, String providerUser) {
        return add(String.valueOf(nextId++), platform, providerUser);
    }

    /** A new account with the given id (a user the other routes hold), bound to the provider's user. */
    public synchronized Account add(String id, int platform, String providerUser) {
        Account account = new Account(id);
        account.providers.put(platform, providerUser);
        accounts.put(account.id, account);
        return account;
    }

    public synchronized Account account(String id) {
        return accounts.get(id);
    }

    /** The account bound to the provider's user, or null. */
    public synchronized Account accountOf(int platform, String providerUser) {
        for (Account account : accounts.values()) {
            if (providerUser.equals(account.providers.get(platform))) {
                return account;
            }
        }
        return null;
    }

    /** The account is banned from now on, for the reason given; its sessions end. */
    public synchronized void ban(String id, String reason) {
        Account account = accounts.get(id);
        account.banned = true;
        account.bannedTime = System.currentTimeMillis();
        account.bannedReason = reason;
        sessions.values().removeIf(a -> a == account);
    }

    /** Whether the token is a session that is still open. */
    public synchronized boolean isSession(String token) {
        return sessions.containsKey(token);
    }

    /** The account of the open session the token names, or null. */
    public synchronized String accountIdOf(String token) {
        Account account = token == null ? null : sessions.get(token);
        return account == null ? null : account.id;
    }

    @Override
    public synchronized boolean answer(FeedApiServer server, HttpExchange exchange, String path,
            Map<String, String> query) throws IOException {
        String method = exchange.getRequestMethod();
        Account session = sessions.get(exchange.getRequestHeaders().getFirst("Authorization"));
        if (path.startsWith("/v1/oauth/") && "POST".equals(method)) {
            JsonObject body = json(exchange);
            Account account = providerAccount(path.substring("/v1/oauth/".length()), body);
            if (account == null) {
                FeedApiServer.sendJson(exchange, 200, failure(2, "The sign-in token is not valid"));
                return true;
            }
            account.requests.add(method + " " + path);
            int platform = body.get("platform").getAsInt();
            if (account.banned) {
                FeedApiServer.sendJson(exchange, 200, oauthAnswer(server, account, null, platform));
            } else {
                FeedApiServer.sendJson(exchange, 200,
                        oauthAnswer(server, account, open(account, platform), platform));
                account.newUser = false;
            }
        } else if (path.equals("/v1/refresh") || path.equals("/v1/token")) {
            if (session == null) {
                FeedApiServer.sendJson(exchange, 401, failure(401, "Not signed in"));
                return true;
            }
            String old = exchange.getRequestHeaders().getFirst("Authorization");
            int platform = sessionPlatforms.get(old);
            if (path.equals("/v1/refresh")) {
                sessions.remove(old);
            }
            FeedApiServer.sendJson(exchange, 200,
                    oauthAnswer(server, session, open(session, platform), platform));
        } else if (path.equals("/v1/logout") && "PUT".equals(method)) {
            sessions.remove(exchange.getRequestHeaders().getFirst("Authorization"));
            FeedApiServer.sendJson(exchange, 200, failure(0, null));
        } else if (path.startsWith("/v1/bind-account/") && "POST".equals(method)) {
            if (session == null) {
                FeedApiServer.sendJson(exchange, 401, failure(401, "Not signed in"));
                return true;
            }
            JsonObject body = json(exchange);
            int platform = body.get("platform").getAsInt();
            String providerUser = providerUser(path.substring("/v1/bind-account/".length()), body);
            Account other = providerUser == null ? null : accountOf(platform, providerUser);
            if (providerUser == null || (other != null && other != session)) {
                FeedApiServer.sendJson(exchange, 200, failure(3, "This account is bound to another user"));
                return true;
            }
            session.providers.put(platform, providerUser);
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            FeedApiServer.sendJson(exchange, 200,
                    oauthAnswer(server, session, token, sessionPlatforms.get(token)));
        } else if (path.equals("/user/profile") && "GET".equals(method)) {
            Account account = accounts.get(query.get("uid"));
            if (account == null) {
                return false;
            }
            FeedApiServer.sendProto(exchange, User.ADAPTER.encode(user(server, account)));
        } else if (path.equals("/user/profile/update") && "POST".equals(method)) {
            JsonObject body = json(exchange);
            Account account = sessionOf(body.has("token") ? body.get("token").getAsString() : null);
            if (account == null) {
                FeedApiServer.sendJson(exchange, 200, failure(401, "Not signed in"));
                return true;
            }
            if (body.has("nickname") && nameTaken(body.get("nickname").getAsString(), account)) {
                FeedApiServer.sendJson(exchange, 200, failure(4, "This name is taken"));
                return true;
            }
            // The app sends the profile under its getters' names: level is the gender, adult
            // whether it is private, phone the bio, userName the email.
            account.requests.add(method + " " + path);
            account.gender = body.get("level").getAsInt();
            account.sexPrivate = body.get("adult").getAsBoolean();
            account.createTime = body.get("createTime").getAsLong();
            account.bio = body.has("phone") ? body.get("phone").getAsString() : null;
            account.email = body.get("userName").getAsString();
            if (body.has("nickname")) account.nickname = body.get("nickname").getAsString();
            if (body.has("birthday")) account.birthday = body.get("birthday").getAsLong();
            if (body.has("birthdayPrivate")) {
                account.birthdayPrivate = body.get("birthdayPrivate").getAsBoolean();
            }
            FeedApiServer.sendJson(exchange, 200, failure(0, null));
        } else if (path.equals("/user/profile/banner") && "POST".equals(method)) {
            if (session == null) {
                FeedApiServer.sendJson(exchange, 200, failure(401, "Not signed in"));
                return true;
            }
            byte[] image = multipartFile(exchange);
            if (image == null || image.length == 0) {
                FeedApiServer.sendJson(exchange, 200, failure(5, "No image"));
                return true;
            }
            session.requests.add(method + " " + path);
            session.banner = image;
            Map<String, Object> answer = failure(0, null);
            answer.put("data", user(server, session));
            FeedApiServer.sendJson(exchange, 200, answer);
        } else if (path.startsWith("/user/banner/")) {
            Account account = accounts.get(path.substring("/user/banner/".length()));
            if (account == null || account.banner == null) {
                FeedApiServer.send(exchange, 404, new byte[0]);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                FeedApiServer.send(exchange, 200, account.banner);
            }
        } else if (path.equals("/user/name/check") && "GET".equals(method)) {
            Account account = sessionOf(query.get("token"));
            String name = query.get("name");
            if (account == null) {
                FeedApiServer.sendJson(exchange, 200, failure(401, "Not signed in"));
            } else if (nameTaken(name, account)) {
                Map<String, Object> answer = failure(4, "This name is taken");
                List<String> free = new ArrayList<>();
                for (int i = 1; free.size() < 3; i++) {
                    if (!nameTaken(name + i, account)) free.add(name + i);
                }
                answer.put("data", free);
                FeedApiServer.sendJson(exchange, 200, answer);
            } else {
                FeedApiServer.sendJson(exchange, 200, failure(0, null));
            }
        } else {
            return false;
        }
        return true;
    }

    /** The account signed in with the session token, or null. */
    public synchronized Account sessionOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    private boolean nameTaken(String name, Account self) {
        for (Account account : accounts.values()) {
            if (account != self && name.equalsIgnoreCase(account.nickname)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject json(HttpExchange exchange) throws IOException {
        return gson.fromJson(new String(FeedApiServer.readBody(exchange), StandardCharsets.UTF_8),
                JsonObject.class);
    }

    /** The provider's user that a token of the project's provider names, or null. */
    private static String providerUser(String project, JsonObject body) {
        int platform = body.get("platform").getAsInt();
        String token = body.has("accessToken") ? body.get("accessToken").getAsString() : "";
        if (platform <= 0 || platform >= PLATFORMS.length || !project.equals(PLATFORMS[platform])) {
            return null;
        }
        String prefix = PLATFORMS[platform] + ":";
        if (!token.startsWith(prefix) || token.length() == prefix.length()) {
            return null;
        }
        return token.substring(prefix.length());
    }

    /** The account the provider's user signs in to; an unknown user gets a new account. */
    private Account providerAccount(String project, JsonObject body) {
        String providerUser = providerUser(project, body);
        if (providerUser == null) {
            return null;
        }
        int platform = body.get("platform").getAsInt();
        Account account = accountOf(platform, providerUser);
        return account != null ? account : add(platform, providerUser);
    }

    private String open(Account account, int platform) {
        String token = "Bearer " + UUID.randomUUID();
        sessions.put(token, account);
        sessionPlatforms.put(token, platform);
        return token;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    /** The oauth answer: the account's profile with the session (none for a banned account). */
    private Map<String, Object> oauthAnswer(FeedApiServer server, Account account, String token,
            int platform) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", account.id);
        profile.put("nickname", account.nickname);
        profile.put("email", account.email);
        profile.put("bio", account.bio);
        profile.put("gender", account.gender);
        profile.put("sexPrivate", account.sexPrivate);
        profile.put("birthday", account.birthday);
        profile.put("birthdayPrivate", account.birthdayPrivate);
        profile.put("loginPlatform", platform);
        profile.put("createTime", account.createTime);
        profile.put("newUser", account.newUser);
        profile.put("banned", account.banned);
        profile.put("bannedTime", account.bannedTime);
        profile.put("token", token);
        profile.put("sessionExpiresAt", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        List<Map<String, Object>> bound = new ArrayList<>();
        for (Integer provider : account.providers.keySet()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("platformId", provider);
            bound.add(info);
        }
        profile.put("accounts", bound);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.id);
        user.put("name", account.nickname);
        user.put("email", account.email);
        user.put("biography", account.bio);
        user.put("gender", account.gender);
        user.put("birthday", account.birthday);
        user.put("banned", account.banned);
        user.put("bannedReason", account.bannedReason);
        user.put("banner", account.banner == null ? null : bannerUrl(server, account));
        Map<String, Object> answer = failure(account.banned ? 403 : 0, account.bannedReason);
        answer.put("profile", profile);
        answer.put("user", user);
        return answer;
    }

    private static String bannerUrl(FeedApiServer server, Account account) {
        return server.getBaseUrl() + "user/banner/" + account.id;
    }

    private static User user(FeedApiServer server, Account account) {
        return server.routes(UserRoutes.class).counts(server, account.id)
                .id(account.id)
                .ugc(true) // every account may publish to the uploader service (UgcRoutes)
                .nickname(account.nickname)
                .email(account.email)
                .description(account.bio)
                .sex(account.gender)
                .sex_private(account.sexPrivate)
                .age(account.birthday)
                .age_private(account.birthdayPrivate)
                .banned(account.banned)
                .banned_reason(account.bannedReason)
                .banner(account.banner == null ? null : bannerUrl(server, account))
                .build();
    }

    /** The content of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(HttpExchange exchange) throws IOException {
        byte[] body = FeedApiServer.readBody(exchange);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("filename=");
        if (start < 0) return null;
        start = text.indexOf("\r\n\r\n", start) + 4;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        return end < start ? null : java.util.Arrays.copyOfRange(body, start, end);
    }
}
