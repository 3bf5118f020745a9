package app.core;

/**
 * Schedules the video downloads; the component declares a binding of it.
 */
public interface DownloadScheduler {
}
