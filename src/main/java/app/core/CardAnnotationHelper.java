package app.core;

import android.text.TextUtils;

import com.alvatix.exoplayer.impl.VideoDetailInfo;

/** Writes a transcoded upload's video details into the annotations of its card. */
public final class CardAnnotationHelper {
    private CardAnnotationHelper() {
    }

    /** Cover (20002) and video id (20058, read by CardUtils.getVideoIdForCard); the creator is the uploader. */
    public static void applyVideoInfo(VideoDetailInfo info, CardBuilder builder, UserProfile profile) {
        if (!TextUtils.isEmpty(info.cover)) {
            builder.addStringAnnotation(20002, info.cover);
        }
        if (!TextUtils.isEmpty(info.videoId)) {
            builder.addStringAnnotation(20058, info.videoId);
        }
        if (info.author == null) {
            info.author = profile.getNickname();
        }
    }
}
