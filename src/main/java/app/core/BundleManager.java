package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the app's feature bundles by name and tells who waits for one when it is ready. Every
 * bundle ships inside the app, so a load completes on the next turn of the main thread.
 */
public final class BundleManager {

  /** Told on the main thread when the bundle it waits for is loaded. */
  public interface LoadListener {
    void onLoaded(String bundleName);
  }

  private static volatile BundleManager instance;

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Set<String> loaded = new HashSet<>();
  private final List<LoadListener> listeners = new ArrayList<>();

  private BundleManager() {
  }

  public static BundleManager getInstance(Context context) {
    if (instance == null) {
      synchronized (BundleManager.class) {
        if (instance == null) {
          instance = new BundleManager();
        }
      }
    }
    return instance;
  }

  public synchronized boolean isLoaded(String bundleName) {
    return loaded.contains(bundleName);
  }

  public void load(Context context, final String bundleName) {
    mainHandler.post(() -> {
      List<LoadListener> toTell;
      synchronized (BundleManager.this) {
        if (!loaded.add(bundleName)) {
          return;
        }
        toTell = new ArrayList<>(listeners);
      }
      for (LoadListener listener : toTell) {
        listener.onLoaded(bundleName);
      }
    });
  }

  public synchronized void addListener(LoadListener listener) {
    listeners.add(listener);
  }

  public synchronized void removeListener(LoadListener listener) {
    listeners.remove(listener);
  }
}
