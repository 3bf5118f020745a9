package app.core;

import androidx.lifecycle.MutableLiveData;

import com.qualevik.premium.feature.ugc.data.VideoWorkData;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One finished video work on its way to the upload queue: the work with its exported video and a
 * task id unique in the process.
 */
public class UgcUploadTask {
  private static final AtomicInteger NEXT_TASK_ID = new AtomicInteger(1);

  private final int taskId;
  private final VideoWorkData workData;
  private final Metadata metadata = new Metadata();
  private final MutableLiveData<UGCUploadState> stateLiveData = new MutableLiveData<>(new UGCUploadState());
  /** The key the uploader service gave the file; null until the file is uploaded. */
  private String uploadKey;

  /** What is published with the video. */
  public static class Metadata {
    private String title;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }

  public UgcUploadTask(VideoWorkData workData) {
    this.taskId = NEXT_TASK_ID.getAndIncrement();
    this.workData = workData;
    // The work's text is the title until the publish page sets another.
    metadata.setTitle(workData.getContent());
  }

  public Metadata getMetadata() {
    return metadata;
  }

  /** The task's state, progress and error, as the upload cards observe them. */
  public MutableLiveData<UGCUploadState> getStateLiveData() {
    return stateLiveData;
  }

  public String getUploadKey() {
    return uploadKey;
  }

  public void setUploadKey(String uploadKey) {
    this.uploadKey = uploadKey;
  }

  private UploadState getState() {
    return stateLiveData.getValue().getState();
  }

  /** Moves the task to status, keeping its stage and progress. */
  public void setStatus(int status) {
    UGCUploadState value = stateLiveData.getValue();
    value.getState().setStatus(status);
    if (status != UploadState.STATUS_FAILED) {
      value.setError(null);
    }
    stateLiveData.postValue(value);
  }

  public boolean isFinished() {
    return getState().isStatus(UploadState.STATUS_FINISHED);
  }

  public boolean isCanceled() {
    return getState().isCanceled();
  }

  /** Likes only count once the video is published. */
  public boolean shouldShowFavorite() {
    return isFinished();
  }

  /** A failed task goes back to waiting, to run again from the stage it reached. */
  public void retry() {
    if (getState().isFailed()) {
      setStatus(UploadState.STATUS_WAITING);
    }
  }

  /** A paused or failed task waits to run again, as after the network comes back. */
  public void resume() {
    if (getState().isStatus(UploadState.STATUS_PAUSED) || getState().isFailed()) {
      setStatus(UploadState.STATUS_WAITING);
    }
  }

  /** The task's card is gone: an unfinished task is canceled. */
  public void release() {
    if (!isFinished() && !isCanceled()) {
      setStatus(UploadState.STATUS_CANCELED);
    }
  }

  public int getTaskId() {
    return taskId;
  }

  public VideoWorkData getWorkData() {
    return workData;
  }

  public int getVideoWidth() {
    return workData.getExportWidth();
  }

  public int getVideoHeight() {
    return workData.getExportHeight();
  }
}
