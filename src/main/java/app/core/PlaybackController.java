/*
 * Connects OkHttp's CookieJar hooks to a PersistentCookieStore: response cookies are saved by
 * their own domain, and the URL argument is not used, while requests get the cookies whose stored
 * domain matches the URL's host.
 */
package app.core;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PlaybackController implements CookieJar {

    private PersistentCookieStore store;

    public PlaybackController(PersistentCookieStore store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookies(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.getCookies(url);
    }
}
