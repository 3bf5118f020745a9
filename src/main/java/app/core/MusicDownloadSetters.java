/*
 * Assigns the OkDownload instance straight to the manager's package-visible field, replacing
 * whatever injection set.
 */
package app.core;

import com.liulishuo.okdownload.OkDownload;

public final class MusicDownloadSetters {

    public static void setDownloadManager(BgmDownloadManager manager, OkDownload downloader) {
        manager.downloadManager = downloader;
    }
}
