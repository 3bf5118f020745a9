package app.core;

/** The state of the upload queue, as the upload module binds it. */
public interface UploadQueueStatus {
}
