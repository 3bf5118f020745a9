package app.core;

import static org.junit.Assert.assertEquals;

import com.qualevik.premium.core.mixed_list.core.entity.Tab;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tabs in tab mode 1: filtered, home feed first (HomeTabsStartTest adds the topic tab from the start). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabManagerTest {

    @Test
    public void modeOneDropsFilteredTabsAndPutsTheFeedFirst() throws Exception {
        // The mode is read once per process; an earlier test's home screen may have read it already.
        java.lang.reflect.Field tabMode = HomeTabManager.class.getDeclaredField("tabMode");
        tabMode.setAccessible(true);
        tabMode.setInt(null, -1);
        HomeTabManager manager = new HomeTabManager(new ModeOneConfig());
        TabResponse response = new TabResponse.Builder().tab(Arrays.asList(
                new Tab("Music", "http://h/list/feedStream?category=music", false),
                new Tab("Hot", "http://h/list/home/hot", false),
                new Tab("For you", "http://h/list/feedStream?category=feed", true))).build();

        TabResponse filtered = manager.filterTabs(response);
        assertEquals(Arrays.asList("For you", "Hot"), names(filtered));
        assertEquals(Long.valueOf(2), filtered.totalItems);

        // The mode stays for the process: later tests' home screens read it afresh.
        tabMode.setInt(null, -1);
    }

    private static java.util.List<String> names(TabResponse response) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Tab tab : response.tab) {
            names.add(tab.name);
        }
        return names;
    }

    /** Remote config with tab mode 1 and every other value at the caller's default. */
    private static final class ModeOneConfig implements RemoteConfigReader {
        @Override
        public int getInt(String key, int defValue) {
            return "KEY_HOME_TAB_MODE".equals(key) ? 1 : defValue;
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
            return null;
        }

        @Override
        public <T> T getObjectOrDefault(String key, Class<T> clazz, T defaultValue) {
            return defaultValue;
        }
    }
}
