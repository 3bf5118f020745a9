package app.core;

/**
 * Assigns the downloader directly, replacing the one injected in the constructor.
 */
public final class MusicDownloadSetters {

    public static void setDownloadManager(BgmDownloadManager manager, dhs downloader) {
        manager.downloadManager = downloader;
    }
}
