/*
 * Callback that receives a VideoDetailInfo once the video's details are ready.
 */
package app.core;

import com.alvatix.exoplayer.impl.VideoDetailInfo;

public interface VideoDetailCallback {
    void onVideoDetailReady(VideoDetailInfo videoDetailInfo);
}
