// Stand-in for Matisse's album entity (com.zhihu.matisse, not served by a registry): one row of an
// album (media folder) query, with the members the picker code calls.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Album {
    /** The bucket id of the album that holds all media. */
    public static final String ALBUM_ID_ALL = "-1";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";

    private final String id;
    private final Uri coverUri;
    private final String displayName;
    private final long count;

    public Album(String id, Uri coverUri, String displayName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = displayName;
        this.count = count;
    }

    /** Reads the bucket id and name, the cover's uri and the media count of the cursor's row. */
    public static Album valueOf(Cursor cursor) {
        String uri = string(cursor, COLUMN_URI);
        int countColumn = cursor.getColumnIndex(COLUMN_COUNT);
        return new Album(
                string(cursor, MediaStore.Images.Media.BUCKET_ID),
                uri == null ? null : Uri.parse(uri),
                string(cursor, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                countColumn < 0 ? 0 : cursor.getLong(countColumn));
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public String getId() {
        return id;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public long getCount() {
        return count;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    /** The all-media album has no folder name of its own and is called "All". */
    public String getDisplayName(Context context) {
        return isAll() || displayName == null ? "All" : displayName;
    }
}
