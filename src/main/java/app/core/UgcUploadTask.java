package app.core;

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

  public UgcUploadTask(VideoWorkData workData) {
    this.taskId = NEXT_TASK_ID.getAndIncrement();
    this.workData = workData;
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
