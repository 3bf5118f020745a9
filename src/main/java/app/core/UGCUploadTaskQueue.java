package app.core;

import com.alvatix.premium.app.PhoenixApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The one queue of the video uploads; the upload module hands it out both as the queue and as its
 * status, so both share one state. It takes the works the shop completes (UgcUploadTask events on
 * the EventBus), shows each as a card (UgcVideoManager) and runs them one at a time; a task that
 * waits again (a retry, the network back) runs when its turn comes.
 */
public final class UGCUploadTaskQueue implements UploadTaskQueue, UploadQueueStatus, UploadProgressListener {

  private static volatile UGCUploadTaskQueue instance;

  private final List<UgcUploadTask> tasks = new ArrayList<>();

  private UGCUploadTaskQueue() {
    EventBus.getDefault().register(this);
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

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UgcUploadTask task) {
    ((UserComponent) ServiceLocator.getUserScopeInjector(PhoenixApplication.getAppContext())).inject(task);
    tasks.add(task);
    UgcVideoManager.getInstance().addTask(task);
    runNext();
  }

  @Override
  public void onProgress(UgcUploadTask task, UGCUploadState state) {
    if (!state.getState().isStatus(UploadState.STATUS_RUNNING)) {
      MainThreadHandler.post(this::runNext);
    }
  }

  /** Starts the first waiting task unless one runs; finished and canceled tasks leave the queue. */
  private void runNext() {
    UgcUploadTask next = null;
    for (UgcUploadTask task : new ArrayList<>(tasks)) {
      if (task.isFinished() || task.isCanceled()) {
        tasks.remove(task);
      } else if (task.getStateLiveData().getValue().getState().isStatus(UploadState.STATUS_RUNNING)) {
        return;
      } else if (next == null && task.getStateLiveData().getValue().getState().isStatus(UploadState.STATUS_WAITING)) {
        next = task;
      }
    }
    if (next != null) {
      next.start();
    }
  }
}
