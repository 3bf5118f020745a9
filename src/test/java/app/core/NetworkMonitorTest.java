/*
 * Checks that a network listener can remove itself from the shared monitor inside its own
 * callback. It fires the monitor's registered connectivity callback twice and counts the
 * notifications.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

  /** FirebaseInitiator's offline retry: a listener that removes itself on the first change. */
  @Test
  public void aListenerMayRemoveItselfWhileBeingNotified() {
    Application app = RuntimeEnvironment.getApplication();
    List<Network> seen = new ArrayList<>();
    NetworkMonitor.INSTANCE.addListener(new NetworkMonitor.NetworkListener() {
      @Override
      public void onNetworkChanged(Network network) {
        seen.add(network);
        NetworkMonitor.INSTANCE.removeListener(this);
      }
    });
    ConnectivityManager.NetworkCallback callback =
        shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next();
    Network network = ShadowNetwork.newInstance(7);
    callback.onLost(network);
    callback.onLost(network);
    // The second loss must not reach the listener that removed itself.
    assertEquals(1, seen.size());
  }
}
