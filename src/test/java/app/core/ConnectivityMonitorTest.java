package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.account.manager.UserManagerImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTestApp.class)
public class ConnectivityMonitorTest {
  @Test
  public void keepsTheLastFollowerTimeOfEachUser() {
    Context context = RuntimeEnvironment.getApplication();
    ConfigStore store = new StoreTestApp.PrefsConfigStore(
        context.getSharedPreferences("com.qualevik.premium.generic", Context.MODE_PRIVATE));
    UserManagerImpl users = new UserManagerImpl(context, null, store, null);
    users.updateUserInfo(new LoginUserInfo("u1"));
    ConnectivityMonitor detector = new ConnectivityMonitor(store, users);
    assertEquals(-1L, detector.getLastFollowerTime());

    detector.setLastFollowerTime(1700L);
    assertEquals(1700L, new ConnectivityMonitor(store, users).getLastFollowerTime());

    // Another user has seen no followers yet.
    users.updateUserInfo(new LoginUserInfo("u2"));
    assertEquals(-1L, detector.getLastFollowerTime());
  }
}
