package app.core;

import androidx.lifecycle.MutableLiveData;

import com.alvatix.premium.app.PhoenixApplication;
import com.qualevik.premium.feature.ugc.data.VideoWorkData;
import com.qualevik.premium.feature.uploadvideo.service.protocol.PostResponse;
import com.qualevik.premium.feature.uploadvideo.service.protocol.UGCPublishRequest;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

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

  @Inject
  UGCApi ugcApi;
  /** Told of each change of the task's state, as the upload queue that runs the tasks is. */
  @Inject
  UploadProgressListener progressListener;
  @Inject
  RemoteConfigReader remoteConfigReader;
  @Inject
  UserManager userManager;
  /** The storage server the signed upload form goes to. */
  @Inject
  FileUploadApi uploadApi;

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
    changed(value);
  }

  private void changed(UGCUploadState value) {
    stateLiveData.postValue(value);
    if (progressListener != null) {
      progressListener.onProgress(this, value);
    }
  }

  /**
   * Runs a waiting task from the stage it reached: the export of the work (stage 1: video ready),
   * the upload of the file with signed policy fields (stage 2), the publish of the upload (stage 3).
   */
  public void start() {
    if (!getState().isStatus(UploadState.STATUS_WAITING)) {
      return;
    }
    setStatus(UploadState.STATUS_RUNNING);
    runStage();
  }

  private void runStage() {
    if (!getState().isStatus(UploadState.STATUS_RUNNING)) {
      return;
    }
    switch (getState().getStage()) {
      case 0:
        export();
        break;
      case 1:
        upload();
        break;
      case 2:
        publish();
        break;
      default:
        setStatus(UploadState.STATUS_FINISHED);
    }
  }

  private void stageDone(int stage) {
    UGCUploadState value = stateLiveData.getValue();
    value.getState().setStage(stage);
    value.getState().setFlags(0);
    value.setProgress(stage / 3f);
    changed(value);
    runStage();
  }

  private void fail(Throwable error) {
    UGCUploadState value = stateLiveData.getValue();
    value.getState().setStatus(UploadState.STATUS_FAILED);
    value.setError(error);
    changed(value);
  }

  private void export() {
    PublishReporter.INSTANCE.reportTranscodeStart(workData);
    VideoWorkHolder.Companion.getInstance(PhoenixApplication.getAppContext()).getVideoEngine().startExport(
        workData, CodecConfigs.INSTANCE.getUgcCodecConfig(), new ExportCallback() {
          @Override
          public void onSuccess(VideoWorkData data) {
            PublishReporter.INSTANCE.reportTranscodeSucceed(data);
            stageDone(1);
          }

          @Override
          public void onProgress(VideoWorkData data, int progress) {
            UGCUploadState state = stateLiveData.getValue();
            state.setProgress(progress / 100f / 3f);
            // Told on the main thread: the card shows each share as it comes, not merged with later ones.
            stateLiveData.setValue(state);
          }

          @Override
          public void onFailure(VideoWorkData data, Exception e) {
            PublishReporter.INSTANCE.reportTranscodeFailed(data, String.valueOf(e.getMessage()));
            fail(e);
          }
        });
  }

  private void upload() {
    UGCUploadState value = stateLiveData.getValue();
    value.getState().setFlags(UploadState.FLAG_UPLOADING);
    changed(value);
    PublishReporter.INSTANCE.reportUploadVideoStart(workData);
    FileUploader uploader = FileUploader.UploadBuilder.Companion.create()
        .setUgcApi(ugcApi).setUploadApi(uploadApi).build();
    uploader.uploadFile(new File(workData.getVideoPath()), "video/mp4", new TransferListener<PostResponse>() {
      @Override
      public void onProgress(long bytesWritten, long totalBytes) {
        if (totalBytes > 0) {
          UGCUploadState state = stateLiveData.getValue();
          state.setProgress((1 + (float) bytesWritten / totalBytes) / 3f);
          stateLiveData.postValue(state);
        }
      }
    }).subscribe(response -> {
      uploadKey = response.getKey();
      PublishReporter.INSTANCE.reportUploadVideoSucceed(workData);
      stageDone(2);
    }, error -> {
      PublishReporter.INSTANCE.reportUploadVideoFailed(workData, error);
      fail(error);
    });
  }

  private void publish() {
    UGCUploadState value = stateLiveData.getValue();
    value.getState().setFlags(UploadState.FLAG_PUBLISHING);
    changed(value);
    PublishReporter.INSTANCE.reportUploadMetaStart(workData);
    UGCPublishRequest request = new UGCPublishRequest(uploadKey, metadata.getTitle(),
        getVideoWidth(), getVideoHeight(), workData.getExportDuration(), workData);
    ugcApi.publishVideo(request).subscribe(response -> {
      if (response.getCode() == 0) {
        PublishReporter.INSTANCE.reportUploadMetaSucceed(response.getVideoId(), null, null, workData, null, null);
        stageDone(3);
      } else {
        PublishReporter.INSTANCE.reportUploadMetaFailed(workData, "code " + response.getCode());
        fail(new IllegalStateException("publish failed: " + response.getCode()));
      }
    }, error -> {
      PublishReporter.INSTANCE.reportUploadMetaFailed(workData, String.valueOf(error.getMessage()));
      fail(error);
    });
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
