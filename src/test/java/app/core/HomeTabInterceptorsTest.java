/*
 * Tests the timeline tab interceptor against in-memory stores rather than the app's components.
 * The Robolectric application is replaced by TabApp, which answers both service lookups with
 * itself and injects a map-backed store, a map-backed remote config and a user manager into each
 * interceptor. The test runs three interceptors on one tab response. At 9 followers it gets the
 * input back unchanged. At 10 it gets a new response with the timeline tab selected and a stored
 * switch time. On a repeat it gets the input again. HomeTabManager's static tab mode is reset by
 * reflection around each test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.account.manager.UserManagerImpl;
import com.qualevik.premium.core.mixed_list.core.entity.Tab;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;
import com.qualevik.premium.feature.timeline.entity.TimelineConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tab interceptors that complete the server's home tabs, injected as the components do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeTabInterceptorsTest.TabApp.class)
public class HomeTabInterceptorsTest {

    private TabApp app;

    @Before
    public void setUp() throws Exception {
        app = (TabApp) RuntimeEnvironment.getApplication();
        // Sets the static mode to -1 so no mode read by an earlier test carries into this one.
        setTabMode(-1);
    }

    @After
    public void tearDown() throws Exception {
        setTabMode(-1);
    }

    @Test
    public void timelineTabIsSelectedOnceFollowersAndUnconsumedVideosAllowIt() {
        // The timeline config is built with the values true, 10 and 3, and the unconsumed-video
        // flag is set, so the follower count is what changes between calls.
        app.remote.objects.put("KEY_TIMELINE_CONFIG", new TimelineConfig(true, 10, 3));
        app.local.values.put("KEY_HAS_UNCONSUMED_VIDEO_IN_TIMELINE", true);
        app.user.followerCount = 9;

        TabResponse tabs = tabs(new Tab("For you", "http://h/list/feedStream?category=feed", true),
                new Tab("Status", "http://h/list/self/timeline", false));
        // With 9 followers, the interceptor returns the very same instance, untouched.
        assertSame(tabs, new TimelineTabInterceptor(app).process(tabs));

        app.user.followerCount = 10;
        // Once the count reaches 10, the selection moves from the feed tab to the timeline tab in
        // a new response.
        TabResponse switched = new TimelineTabInterceptor(app).process(tabs);
        assertEquals(Boolean.FALSE, switched.tab.get(0).selected);
        assertEquals(Boolean.TRUE, switched.tab.get(1).selected);
        assertEquals("from_cold_boot", Uri.parse(switched.tab.get(1).action).getQueryParameter("pos"));
        // Both tabs' actions gain pos=from_cold_boot, not only the selected tab's action.
        assertEquals("from_cold_boot", Uri.parse(switched.tab.get(0).action).getQueryParameter("pos"));
        // The switch stores its time under this key, and the third call reads it from the same
        // shared store.
        assertTrue(app.local.values.containsKey("KEY_LAST_AUTO_NAVIGATE_TO_TIMELINE_TIME"));

        // The next cold start within the interval keeps the server's selection.
        assertSame(tabs, new TimelineTabInterceptor(app).process(tabs));
    }

    private static TabResponse tabs(Tab... tabs) {
        // Keeps the tabs in the given order; the builder's other fields are left unset.
        return new TabResponse.Builder().tab(Arrays.asList(tabs)).build();
    }

    private static void setTabMode(int mode) throws Exception {
        Field field = HomeTabManager.class.getDeclaredField("tabMode");
        field.setAccessible(true);
        // tabMode is a private static field, so it is written with a null receiver after
        // setAccessible.
        field.setInt(null, mode);
    }

    /** Answers the app and user scope lookups with in-memory stores. */
    public static class TabApp extends Application implements TimelineTabInterceptor.TimelineTabInjector {
        final MapStore local = new MapStore();
        final MapRemoteConfig remote = new MapRemoteConfig();
        /**
         * One store, one remote config and one user per application instance; the test edits them
         * directly between interceptor calls.
         */
        final LoginUserInfo user = new LoginUserInfo("u1");

        @Override
        public Object getSystemService(String name) {
            // Both the service-locator key and the user-scope injector key resolve to this
            // application, which also implements the interceptor's injector.
            if (ServiceLocator.SERVICE_KEY.equals(name) || "user_scope_injector_service".equals(name)) {
                return this;
            }
            return super.getSystemService(name);
        }

        @Override
        public void inject(TimelineTabInterceptor interceptor) {
            // Every interceptor gets these same instances, so values written during one call are
            // seen by the next interceptor.
            interceptor.mLocalConfig = local;
            interceptor.mRemoteConfig = remote;
            UserManagerImpl users = new UserManagerImpl(this, null, local, null);
            // The shared user is applied on every injection, so a follower count changed between
            // calls is handed in again.
            users.updateUserInfo(user);
            interceptor.mUserManager = users;
        }
    }

    /**
     * Only the object getters read the map; the int, long and string-default getters return the
     * caller's default, while getDouble always gives 0 and getString always gives "".
     */
    static final class MapRemoteConfig implements RemoteConfigReader {
        final Map<String, Object> objects = new HashMap<>();

        @Override
        public int getInt(String key, int defValue) {
            return defValue;
        }

        @Override
        public long getLong(String key, long defValue) {
            return defValue;
        }

        @Override
        public double getDouble(String key) {
            return 0;
        }

        @Override
        public String getString(String key) {
            return "";
        }

        @Override
        public String getStringOrDefault(String key, String defValue) {
            return defValue;
        }

        @Override
        public <T> T getObject(String key, Class<T> clazz) {
            // clazz.cast passes null through, so a missing key gives null, and a value of another
            // type throws ClassCastException.
            return clazz.cast(objects.get(key));
        }

        @Override
        public <T> T getObjectOrDefault(String key, Class<T> clazz, T defaultValue) {
            T value = getObject(key, clazz);
            return value == null ? defaultValue : value;
        }
    }

    static final class MapStore implements ConfigStore {
        final Map<String, Object> values = new HashMap<>();

        private <T> T get(String key, T defValue) {
            // The cast is unchecked because of erasure, so a wrong type fails at the caller
            // instead. For example, getInt2 on a key that holds a Boolean throws
            // ClassCastException when unboxing.
            @SuppressWarnings("unchecked") T value = (T) values.get(key);
            // A stored null and a missing key both give the default.
            return value == null ? defValue : value;
        }

        @Override public int getInt2(String key, int defValue) { return get(key, defValue); }
        @Override public void putInt2(String key, int value) { values.put(key, value); }
        @Override public long getLong2(String key, long defValue) { return get(key, defValue); }
        @Override public void putLong2(String key, long value) { values.put(key, value); }
        @Override public String getString2(String key, String defValue) { return get(key, defValue); }
        @Override public void putString2(String key, String value) { values.put(key, value); }
        @Override public boolean getBoolean2(String key, boolean value) { return get(key, value); }
        @Override public void putBoolean2(String key, boolean value) { values.put(key, value); }
        @Override public Set<String> getStringSet2(String key, Set<String> defValue) { return get(key, defValue); }
        @Override public void putStringSet2(String key, Set<String> value) { values.put(key, value); }
        @Override public void remove2(String key) { values.remove(key); }
        /**
         * Uses containsKey, so a key stored with a null value still counts as present.
         */
        @Override public boolean contains2(String key) { return values.containsKey(key); }
    }
}
