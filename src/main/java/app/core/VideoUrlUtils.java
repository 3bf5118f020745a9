package app.core;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the video id out of a watch URL.
 */
public final class VideoUrlUtils {

    private VideoUrlUtils() {
    }

    /**
     * The "v" parameter of a watch URL, else the last path segment (a short link); "" when there
     * is neither.
     */
    public static String getVideoId(String url) {
        Uri uri = Uri.parse(url);
        String id = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
        if (TextUtils.isEmpty(id)) {
            id = uri.getLastPathSegment();
        }
        return id == null ? "" : id;
    }
}
