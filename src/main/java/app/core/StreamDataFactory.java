package app.core;

/**
 * Makes the stream data of the player pages and the download popup.
 */
public interface StreamDataFactory {
}
