package app.core;

/** The share popup's name for the playlist and channel URL tests of YoutubeUrlUtils. */
public class MediaUrlUtil extends YoutubeUrlUtils {
}
