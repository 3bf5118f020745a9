package app.core;

/** Loads video thumbnails; the component binds it, and no caller uses a member yet. */
public interface ThumbnailLoader {
}
