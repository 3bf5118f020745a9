package com.tordevio.hybrid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Keeps the application context for the hybrid layer: the system creates this provider (named in
 * the manifest) before the application starts. It serves no data.
 */
public class InitProvider extends ContentProvider {
    private static Context appContext;

    /** The host here (Robolectric) creates no providers: the application's context stands in. */
    public static Context getAppContext() {
        return appContext != null ? appContext : com.brarofen.base.config.GlobalConfig.getAppContext();
    }

    @Override
    public boolean onCreate() {
        appContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
