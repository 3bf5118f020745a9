/*
 * Keeps OkHttp cookies across app restarts. The first call of saveCookies or getCookies loads
 * stored cookies from preferences into the in-memory map. After that, writes update both the map
 * and the preferences, while reads come from memory alone. Cookies are stored by Java-serializing
 * a SerializableHttpCookie and hex-encoding the bytes, and are read back the reverse way. Cookies
 * for a request are picked by domain alone.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.qualevik.premium.core.mixed_list.core.data.cookie.SerializableHttpCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Holds cookies per domain in memory and mirrors them to SharedPreferences. Each domain key stores
 * its cookie names joined by commas, and "cookie_" plus the domain, "_" and a name stores that
 * cookie as hex-encoded serialized bytes.
 */
public class PersistentCookieStore {
    /**
     * Maps domain to (cookie name to cookie); the outer HashMap is touched only inside this
     * object's synchronized methods.
     */
    private final HashMap<String, ConcurrentHashMap<String, Cookie>> cookies;
    private final SharedPreferences prefs;
    /**
     * Set as soon as loading begins, so every later call of restoreCookies returns at once.
     */
    private boolean loaded = false;

    public PersistentCookieStore(Context context) {
        // Preferences come from the application-level service lookup under the file name
        // "CookiePrefsFile".
        prefs = ((AppComponent3)
                ServiceLocator.getService(context.getApplicationContext()))
                .getPreferencesProvider().getPreferences("CookiePrefsFile");

        cookies = new HashMap<>();
    }

    public synchronized void restoreCookies() {
        if(loaded)
            return;

        loaded = true;

        Map<String, ?> prefsMap = prefs.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            if (entry.getValue() == null) {
                return;

            } else if (entry.getKey().startsWith("cookie_")) {
                // Per-cookie entries are skipped here, because they are read through their
                // domain's name list below.
                continue;

            } else {
                // For example, a domain entry D holding "sid,lang" leads to reads of cookie_D_sid
                // and cookie_D_lang; names with no stored value, or whose value fails to decode,
                // are dropped.
                for (String name : TextUtils.split((String) entry.getValue(), ",")) {
                    String encodedCookie = prefs.getString("cookie_" + entry.getKey() + "_" + name, null);
                    if (encodedCookie != null) {
                        Cookie cookie = decodeCookie(encodedCookie);
                        if (cookie != null) {
                            if (!cookies.containsKey(entry.getKey())) {
                                cookies.put(entry.getKey(), new ConcurrentHashMap<>());
                            }
                            cookies.get(entry.getKey()).put(name, cookie);
                        }
                    }
                }
            }
        }
    }

    public void saveCookies(List<Cookie> cookies) {
        // The one-time load runs even when the list is null or empty.
        restoreCookies();

        if(cookies != null && cookies.size() > 0) {
            for(Cookie cookie: cookies) {
                saveCookie(cookie);
            }
        }
    }

    private synchronized void saveCookie(Cookie cookie) {
        // The domain map is created before the expiry check, so the join below always has a key
        // set to read.
        if(!cookies.containsKey(cookie.domain())) {
            cookies.put(cookie.domain(), new ConcurrentHashMap<>());
        }

        // An unexpired cookie is added or replaces the same name in its domain; an already expired
        // one removes that name, for example when a server sends a past expiry.
        if(cookie.expiresAt() > System.currentTimeMillis()) {
            cookies.get(cookie.domain()).put(cookie.name(), cookie);
        }
        else {
            if(cookies.containsKey(cookie.domain())) {
                cookies.get(cookie.domain()).remove(cookie.name());
            }
        }

        SharedPreferences.Editor prefsWriter = prefs.edit();
        // The domain's name list is rebuilt from the map after the change, so a removed name drops
        // out of it; apply() writes to disk asynchronously.
        prefsWriter.putString(cookie.domain(), TextUtils.join(",", cookies.get(cookie.domain()).keySet()));
        prefsWriter.putString("cookie_" + cookie.domain() + "_" + cookie.name(), encodeCookie(new SerializableHttpCookie(cookie)));
        prefsWriter.apply();
    }

    public synchronized List<Cookie> getCookies(HttpUrl url) {
        restoreCookies();

        // A fresh list is returned each time, and it is empty when no stored domain matches the
        // host.
        ArrayList<Cookie> ret = new ArrayList<>();
        for(String domain: cookies.keySet()) {
            if(domainMatches(url.host(), domain)) {
                ret.addAll(cookies.get(domain).values());
            }
        }
        return ret;
    }

    /**
     * Case-insensitive match on label boundaries, with a leading dot ignored: domain ".a.test"
     * matches host "a.test" and "x.a.test" but not "xa.test", and a domain that is empty or only a
     * dot matches nothing.
     */
    private static boolean domainMatches(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.US);
        String lowerDomain = domain.toLowerCase(Locale.US);
        if (lowerDomain.startsWith(".")) {
            lowerDomain = lowerDomain.substring(1);
        }
        if (lowerDomain.isEmpty()) {
            return false;
        }
        return lowerHost.equals(lowerDomain) || lowerHost.endsWith("." + lowerDomain);
    }

    /*
     * Serializes a cookie into a hex string
     *
     * @param cookie the cookie to be encoded, can be null
     * @return return cookieString contains cookie that has been encoded
     */
    protected String encodeCookie(SerializableHttpCookie cookie) {
        // Returns null for a null cookie or when serialization throws an IOException.
        if (cookie == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
        }
        catch (IOException e) {
            Log.d("PersistentCookieStore", "IOException in encodeCookie", e);
            return null;
        }

        return byteArrayToHex(os.toByteArray());
    }

    /*
     * Returns cookie decoded from cookie string
     *
     * @param cookieString hex string as returned by encodeCookie
     * @return decoded cookie or null if exception occured
     */
    protected Cookie decodeCookie(String cookieString) {
        // Returns null when an IOException or ClassNotFoundException stops deserialization.
        byte[] bytes = hexToByteArray(cookieString);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableHttpCookie) objectInputStream.readObject()).getCookie();
        }
        catch (IOException e) {
            Log.d("PersistentCookieStore", "IOException in decodeCookie", e);
        }
        catch (ClassNotFoundException e) {
            Log.d("PersistentCookieStore", "ClassNotFoundException in decodeCookie", e);
        }

        return cookie;
    }

    /*
     * Using to turn a byte array into a Hex string
     *
     * @param bytes array of bytes, that have been encoded
     */
    protected String byteArrayToHex(byte[] bytes) {
        // Writes two uppercase digits per byte: masking with 0xff makes byte -1 give "FF" instead
        // of a sign-extended value, and values below 16 get a leading zero, so 10 becomes "0A".
        final int len = bytes.length;
        StringBuilder hex = new StringBuilder(len * 2);
        for (byte b : bytes) {
            int unsignedValue = b & 0xff;
            if (unsignedValue < 16) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(unsignedValue));
        }
        return hex.toString().toUpperCase(Locale.US);
    }

    /*
     * Using to turn a Hex string into a byte array
     *
     * @param hexString String as returned by byteArrayToHex
     */
    protected byte[] hexToByteArray(String hexString) {
        // Reads two characters per byte, high digit first, so "0A" becomes 10; the input must have
        // even length, as byteArrayToHex output always does.
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }
}
