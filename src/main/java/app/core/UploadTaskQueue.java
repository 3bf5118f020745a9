package app.core;

/** The queue of the video uploads, as the upload module binds it. */
public interface UploadTaskQueue {
}
