/*
 * A process-wide singleton that holds network listeners through weak references. When checkNetwork
 * or notifyListeners runs, it calls them with the active network info. A listener equal to one
 * already registered is not added again, and listeners that have been garbage-collected are
 * dropped during notification. The list is guarded by its own lock, but callbacks run on a copy
 * after the lock is released.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvatix.util.ProductionEnv;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkChangeNotifier {

    private static NetworkChangeNotifier instance = new NetworkChangeNotifier();

    private final List<WeakReference<Object>> pendingRefs = new ArrayList<WeakReference<Object>>();

    /**
     * Weak references mean registering does not keep a listener alive. The caller must hold its
     * own strong reference, or the listener is lost once it is collected.
     */
    private final List<WeakReference<NetworkListener>> listeners = new ArrayList<WeakReference<NetworkListener>>();
    private final List<WeakReference<Object>> cachedRefs = new ArrayList<WeakReference<Object>>();
    private final List<WeakReference<Object>> unusedRefs = new ArrayList<WeakReference<Object>>();

    private NetworkChangeNotifier(){}

    public static NetworkChangeNotifier getInstance(){
        return instance;
    }

    @Deprecated
    public void addListener(NetworkListener listener) {
        if(null == listener){
            return;
        }

        synchronized(listeners){
            // Checks for duplicates with equals against listeners still alive. Cleared entries
            // never match and are left for notifyListeners to prune.
            for(WeakReference<NetworkListener> ref:listeners){
                NetworkListener nl = ref.get();
                if(listener.equals(nl)){
                    return;
                }
            }
            listeners.add(new WeakReference<NetworkListener>(listener));
        }
    }

    @Deprecated
    public void removeListener(NetworkListener listener){
        if(null == listener){
            return;
        }

        synchronized(listeners){
            // Removes only the first match, which is enough because addListener never stores two
            // equal live listeners.
            for(int i=0; i<listeners.size(); i++){
                WeakReference<NetworkListener> ref = listeners.get(i);
                NetworkListener nl = ref.get();

                if(listener.equals(nl)){
                    listeners.remove(i);
                    return;
                }
            }
        }
    }

    @Deprecated
    public void notifyListeners(NetworkInfo networkInfo) {
        // Live listeners are copied under the lock and called outside it. A callback can then call
        // addListener or removeListener without a ConcurrentModificationException and without
        // holding the lock.
        List<NetworkListener> ls = new ArrayList<NetworkListener>();
        synchronized(listeners){
            Iterator<WeakReference<NetworkListener>> iter = listeners.iterator();
            while(iter.hasNext()){
                WeakReference<NetworkListener> ref = iter.next();
                NetworkListener listener = ref.get();
                if(null != listener){
                    ls.add(listener);
                } else {
                    // Entries whose listener has been collected are pruned here.
                    iter.remove();
                }
            }
        }

        for(NetworkListener l:ls){
            l.onNetworkChanged(networkInfo);
        }
    }

    @Deprecated
    public void checkNetwork(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // A failure while reading the network state is passed to
        // ProductionEnv.throwExceptForDebugging. If that returns, listeners are notified with null
        // info, so they must accept null.
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            ProductionEnv.throwExceptForDebugging(e);
        }
        notifyListeners(info);
    }

    public interface NetworkListener {
        void onNetworkChanged(NetworkInfo networkInfo);
    }

}
