package app.core;

/**
 * Downloads a video for the download popup, which receives it.
 */
public interface VideoDownloader {
}
