package app.core;

/** Told of each change of an upload task's state: its status, stage, flags, progress and error. */
public interface UploadProgressListener {
  void onProgress(UgcUploadTask task, UGCUploadState state);
}
