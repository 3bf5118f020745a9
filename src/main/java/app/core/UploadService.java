package app.core;

/** Runs uploads; the component binds it, and no caller uses a member yet. */
public interface UploadService {
}
