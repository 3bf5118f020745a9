package app.core;

/**
 * Resolves where downloaded videos are kept; the profile page receives it.
 */
public interface DownloadPathResolver {
}
