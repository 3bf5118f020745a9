/*
 * Tracks whether a network is connected, and its type name, by listening to NetworkChangeNotifier,
 * and serves both through the AccountManager network queries. The constructor registers the
 * listener, then pushes the current active network through the notifier so the fields start out
 * accurate.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@Deprecated
public class NetworkStateMonitor implements AccountManager {
  private NetworkChangeNotifier.NetworkListener networkListener;
  /**
   * volatile so that a write made by the listener is visible to a reader on any thread.
   */
  private volatile boolean connected = false;
  private volatile String networkType = "none";

  public NetworkStateMonitor(Context context) {
    registerNetworkCallbacks(context);
  }

  private void registerNetworkCallbacks(Context context) {
    networkListener =
        new NetworkChangeNotifier.NetworkListener() {
          @Override
          public void onNetworkChanged(NetworkInfo info) {
            // A null info counts as disconnected, with type none.
            if (info != null && info.isConnected()) {
              connected = true;
              networkType = info.getTypeName();
            } else {
              connected = false;
              networkType = "none";
            }
          }
        };
    // The listener is added before the initial push so that the push reaches it.
    NetworkChangeNotifier.getInstance().addListener(networkListener);

    // 初始状态设置
    try {
      NetworkInfo info =
          ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
              .getActiveNetworkInfo();
      // If the lookup throws, the fields stay disconnected and none until the first change is
      // notified.
      NetworkChangeNotifier.getInstance().notifyListeners(info);
    } catch (Exception e) {
      // ignore
    }
  }

  @Override
  public boolean isConnected() {
    return connected;
  }

  @Override
  public String getNetworkType() {
    return networkType;
  }
}
