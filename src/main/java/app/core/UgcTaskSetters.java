/*
 * Static helpers that assign a given UGCApi, UploadProgressListener, RemoteConfigReader or
 * UserManager directly to the matching field of an UgcUploadTask. Each call overwrites that field
 * without any check, so passing null clears it.
 */
package app.core;

public final class UgcTaskSetters {
    public static void setUgcApi(UgcUploadTask task, UGCApi api) { task.ugcApi = api; }

    public static void setProgressListener(UgcUploadTask task, UploadProgressListener progressListener) { task.progressListener = progressListener; }

    public static void setRemoteConfigReader(UgcUploadTask task, RemoteConfigReader remoteConfigReader) { task.remoteConfigReader = remoteConfigReader; }

    public static void setUserManager(UgcUploadTask task, UserManager userManager) { task.userManager = userManager; }
}
