package app.core;

/**
 * The one queue of the video uploads; the upload module hands it out both as the queue and as its
 * status, so both share one state.
 */
public final class UGCUploadTaskQueue implements UploadTaskQueue, UploadQueueStatus {

  private static volatile UGCUploadTaskQueue instance;

  private UGCUploadTaskQueue() {
  }

  public static UGCUploadTaskQueue getInstance() {
    if (instance == null) {
      synchronized (UGCUploadTaskQueue.class) {
        if (instance == null) {
          instance = new UGCUploadTaskQueue();
        }
      }
    }
    return instance;
  }
}
