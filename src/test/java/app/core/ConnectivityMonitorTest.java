package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import com.alvatix.account.entity.UserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTestApp.class)
public class ConnectivityMonitorTest {
  private UserInfo current;

  @Test
  public void keepsTheLastFollowerTimeOfEachUser() {
    Context context = RuntimeEnvironment.getApplication();
    ConfigStore store = new StoreTestApp.PrefsConfigStore(
        context.getSharedPreferences("com.qualevik.premium.generic", Context.MODE_PRIVATE));
    UserManager users = new UserManager() {
      @Override
      public UserInfo getUserInfo() {
        return current;
      }

      @Override
      public UserProfile getUserProfile() {
        return null;
      }

      @Override
      public void setLoginActivity(Class<? extends Activity> loginActivity) {
      }
    };
    current = new UserInfo("u1");
    ConnectivityMonitor detector = new ConnectivityMonitor(store, users);
    assertEquals(-1L, detector.getLastFollowerTime());

    detector.setLastFollowerTime(1700L);
    assertEquals(1700L, new ConnectivityMonitor(store, users).getLastFollowerTime());

    // Another user has seen no followers yet.
    current = new UserInfo("u2");
    assertEquals(-1L, detector.getLastFollowerTime());
  }
}
