/*
 * Marks a video's play info as network-changed when a callback's network state differs from the
 * first one seen. The first callback is only stored as the baseline. Each later callback is
 * compared with that same first value, and a null play info disables marking.
 */
package app.core;

import android.net.NetworkInfo;

import com.alvatix.exoplayer.impl.VideoPlayInfo;
import com.brarofen.base.utils.NetworkUtil;

public class NetworkSwitchListener implements NetworkChangeNotifier.NetworkListener {

    private NetworkInfo lastNetworkInfo;
    private VideoPlayInfo playInfo;

    public NetworkSwitchListener(VideoPlayInfo media) {
        this.playInfo = media;
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        if (lastNetworkInfo == null) {
            lastNetworkInfo = networkInfo;
            return;
        }
        if (playInfo != null && !NetworkUtil.isNetworkStateEquals(networkInfo, lastNetworkInfo)) {
            playInfo.markNetworkChanged();
        }
    }
}
