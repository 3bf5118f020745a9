package app.core;

/**
 * Downloads the media of the templates; the template fragment receives it.
 */
public interface MediaDownloader {
}
