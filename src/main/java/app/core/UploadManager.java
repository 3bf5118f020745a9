package app.core;

/** Manages video uploads; the component binds it, and no caller uses a member yet. */
public interface UploadManager {
}
