package app.core;

/** Queue of pending uploads; the component binds it, and no caller uses a member yet. */
public interface UploadQueue {
}
