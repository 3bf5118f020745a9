/*
 * Checks that RecommendedFollowUserCache keeps pages of recommended users in a Room database,
 * keyed by the signed-in account. The test application answers ServiceLocator with itself. Through
 * inject it hands the cache an in-memory database, a SharedPreferences-backed config store and a
 * user manager. The test then signs accounts in through that manager and reads each RxJava result
 * with toBlocking().first().
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.account.entity.UserInfo;
import com.alvatix.account.manager.UserManagerImpl;
import com.qualevik.premium.core.data.AppDatabase;
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowPage;
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowUserLocal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recommended-follow cache keeps each signed-in user's cards in the database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecommendedFollowUserCacheTest.App.class)
public class RecommendedFollowUserCacheTest {

  /** Answers ServiceLocator's lookup with the cache's injector, as the app component does. */
  public static class App extends Application implements RecommendedFollowUserCache.Injector {
    /**
     * Assigned only inside inject, so it stays null until getInstance has created the cache; the
     * test uses it to switch the signed-in account.
     */
    UserManagerImpl userManager;

    @Override
    public Object getSystemService(String name) {
      return ServiceLocator.SERVICE_KEY.equals(name) ? this : super.getSystemService(name);
    }

    @Override
    public void inject(RecommendedFollowUserCache cache) {
      cache.localConfig = new StoreTestApp.PrefsConfigStore(
          getSharedPreferences("test.config", Context.MODE_PRIVATE));
      // An in-memory database that allows main-thread queries lets the blocking calls run on the
      // test thread, and nothing survives the run.
      cache.appDatabase = Room.inMemoryDatabaseBuilder(this, AppDatabase.class)
          .allowMainThreadQueries().build();
      userManager = new UserManagerImpl(this, null, null, null);
      cache.userManager = userManager;
    }
  }

  /**
   * Builds one card per id, named "name " plus the id, with a next offset of 2.
   */
  private static RecommendedFollowPage page(String... ids) {
    List<RecommendedFollowUserLocal> users = new ArrayList<>();
    for (String id : ids) {
      UserInfo user = new UserInfo(id);
      user.name = "name " + id;
      users.add(new RecommendedFollowUserLocal(user));
    }
    return new RecommendedFollowPage(users, 2);
  }

  /**
   * Flattens each card to "id/name", so the id and the name are checked together, e.g. user a
   * becomes "a/name a".
   */
  private static List<String> ids(RecommendedFollowPage page) {
    List<String> ids = new ArrayList<>();
    for (RecommendedFollowUserLocal user : page.getData()) {
      ids.add(user.getUser().id + "/" + user.getUser().name);
    }
    return ids;
  }

  @Test
  public void cachesRemovesAndKeysBySignedInUser() {
    App app = (App) RuntimeEnvironment.getApplication();
    RecommendedFollowUserCache cache = RecommendedFollowUserCache.getInstance(app);
    // An account must be signed in before caching, because the cached cards belong to the current
    // user.
    app.userManager.updateUserInfo(new LoginUserInfo("me"));

    // Blocking on the first emission makes the write finish before the reads below.
    cache.cachePage(page("a", "b")).toBlocking().first();

    assertEquals(Arrays.asList("a/name a", "b/name b"), ids(cache.getCachedPage().toBlocking().first()));
    assertTrue(cache.hasStoredCacheSize());
    assertTrue(cache.containsUser("a"));

    // Removing one card leaves the rest, so b remains and hasCachedUsers stays true.
    cache.removeUser("a").toBlocking().first();

    assertFalse(cache.containsUser("a"));
    assertEquals(Arrays.asList("b/name b"), ids(cache.getCachedPage().toBlocking().first()));
    assertTrue(cache.hasCachedUsers().toBlocking().first());

    // Another account sees none of these cards; an empty cache answers the empty page.
    app.userManager.updateUserInfo(new LoginUserInfo("other"));
    // The empty page for an account with no cards has a next offset of -1, not the 2 that was
    // stored for "me".
    RecommendedFollowPage other = cache.getCachedPage().toBlocking().first();
    assertTrue(other.getData().isEmpty());
    assertEquals(-1, other.getNextOffset());
    assertFalse(cache.hasCachedUsers().toBlocking().first());
  }
}
