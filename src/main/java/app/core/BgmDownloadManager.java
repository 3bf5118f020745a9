/*
 * Downloads background-music files with OkDownload and keeps at most one task per play URL in a
 * shared map, so a repeated request attaches another callback instead of starting a second
 * transfer. startDownload builds a task that writes to a temporary file name and wraps it in a
 * DownloadTaskListener. That listener passes each start, progress and end event on to every
 * attached DownloadCallback. When the task ends, the temp file is renamed to the final name if the
 * transfer completed, and the map entry is dropped. resumeDownload, cancelDownload and
 * onMusicSelected look up the same map by play URL, so they act only on a task whose entry is
 * still there.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.qualevik.premium.feature.ugc.view.music.entities.Music;
import com.alvatix.premium.app.PhoenixApplication;
import com.brarofen.base.utils.FileUtil;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class BgmDownloadManager implements MusicDownloadListener {
    @Inject
    OkDownload downloadManager;
    /**
     * Keyed by play URL; an entry lives from enqueue until its taskEnd removes it, and it is read
     * from callers and from download callbacks alike.
     */
    private ConcurrentHashMap<String, DownloadTaskListener> downloadTasks = new ConcurrentHashMap<>();
    /**
     * Resolved once, when the class loads, from the application context; buildTask and the rename
     * in taskEnd both rely on this same directory.
     */
    public static File downloadDir = new File(StoragePaths.Companion.getMusicDir(PhoenixApplication.getAppContext()));

    /**
     * Fills the injected downloadManager field through the application's component, so an instance
     * cannot download before this runs.
     */
    public BgmDownloadManager() {
        ((AppComponent) ServiceLocator.getService(PhoenixApplication.getAppContext())).inject(this);
    }

    @Override
    public boolean startDownload(final Music music, @NotNull DownloadCallback listener) {
        if (music == null || TextUtils.isEmpty(music.getBgm().getPlay_url())) {
            return false;
        }

        // A hit means a transfer for this URL is already in flight, and the caller only joins it.
        DownloadTaskListener downloadListener = downloadTasks.get(music.getBgm().getPlay_url());
        if (downloadListener == null) {
            DownloadTask task = buildTask(music);
            // The taskEnd override captures music so that the temp and final file names match the
            // ones buildTask used.
            downloadListener = new DownloadTaskListener(task, music.getBgm().getId()) {
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                        @Nullable Exception e, @NonNull Listener1Assist.Listener1Model model) {
                    // tempFileName must give the same name as in buildTask, or this would point at
                    // a file the task never wrote.
                    File tempFile = new File(downloadDir, tempFileName(music.getFileName()));
                    if (cause == EndCause.COMPLETED) {
                        // The rename happens before super.taskEnd, so callbacks told of COMPLETED
                        // find the file under its final name.
                        FileUtil.renameFile(tempFile.getAbsolutePath(), new File(downloadDir, music.getFileName()).getAbsolutePath());
                    }
                    // On a failed or cancelled end this discards the partial temp file; on success
                    // it runs after the rename.
                    FileUtil.deleteFile(tempFile);
                    super.taskEnd(task, cause, e, model);
                    // Removed only after the callbacks run, so a startDownload for the same URL
                    // made after this point builds a fresh task instead of joining a finished one.
                    downloadTasks.remove(music.getBgm().getPlay_url());
                }
            };
            // The listener is registered in the map before the task is enqueued, so concurrent
            // lookups can already find it while the download starts.
            downloadTasks.put(music.getBgm().getPlay_url(), downloadListener);
            downloadListener.addListener(listener);
            task.replaceListener(downloadListener);
            downloadManager.downloadDispatcher().enqueue(task);
        } else {
            downloadListener.addListener(listener);
        }
        // Replays the cached offset and length to all attached callbacks; for a brand-new task
        // that is 0 of 0, and for a joined task it is the last reported progress.
        downloadListener.notifyProgress();
        return true;
    }

    /**
     * Never starts a download: it returns false when no task for this URL is in the map, otherwise
     * it attaches the callback and replays progress.
     */
    @Override
    public boolean resumeDownload(@NotNull Music music, @NotNull DownloadCallback callback) {
        if (music == null || TextUtils.isEmpty(music.getBgm().getPlay_url())) {
            return false;
        }
        DownloadTaskListener downloadListener = downloadTasks.get(music.getBgm().getPlay_url());
        if (downloadListener != null) {
            downloadListener.addListener(callback);
            downloadListener.notifyProgress();
            return true;
        }
        return false;
    }

    /**
     * Each task uses one connection and reports progress at most every 30 ms;
     * setPassIfAlreadyCompleted(false) makes it fetch again even when the target already exists.
     */
    public static DownloadTask buildTask(Music music) {
        return new DownloadTask.Builder(music.getBgm().getPlay_url(), downloadDir)
                .setMinIntervalMillisCallbackProcess(30)
                .setFilename(tempFileName(music.getFileName()))
                .setConnectionCount(1)
                .setPassIfAlreadyCompleted(false)
                .build();
    }

    /**
     * For example, "song.mp3" becomes "song.mp3_temp".
     */
    public static String tempFileName(String fileName) {
        return fileName + "_temp";
    }

    /**
     * Only detaches this callback; the shared task keeps running for any other callbacks.
     */
    @Override
    public void cancelDownload(@NotNull Music music, DownloadCallback callback) {
        DownloadTaskListener downloadListener = downloadTasks.get(music.getBgm().getPlay_url());
        if (downloadListener != null) {
            downloadListener.removeListener(callback);
        }
    }


    /**
     * Stops the shared task itself, which affects every attached callback, unlike cancelDownload.
     */
    @Override
    public void onMusicSelected(@NotNull Music music) {
        DownloadTaskListener downloadListener = downloadTasks.get(music.getBgm().getPlay_url());
        if (downloadListener != null && downloadListener.task != null) {
            downloadListener.task.cancel();
        }
    }

    /**
     * Fans one OkDownload task's events out to many DownloadCallbacks and caches the latest
     * progress for replay.
     */
    static class DownloadTaskListener extends DownloadListener1 {
        private DownloadTask task;
        private long bgmId;
        private long currentOffset;
        private long totalLength;
        /**
         * A Vector, because callers add and remove callbacks while download events iterate over
         * it.
         */
        private Vector<DownloadCallback> listeners = new Vector<>();

        public DownloadTaskListener(DownloadTask task, long bgmId) {
            this.task = task;
            this.bgmId = bgmId;
        }

        /**
         * Null and already-present callbacks are ignored, so attaching the same callback twice
         * still yields one event per update.
         */
        public void addListener(DownloadCallback listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(DownloadCallback listener) {
            if (listener != null) {
                listeners.remove(listener);
            }
        }

        @Override
        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            for (DownloadCallback listener : listeners) {
                listener.onTaskStart(bgmId, task, model);
            }
        }

        /**
         * Caches the values before notifying, so notifyProgress can later hand them to late
         * joiners.
         */
        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            this.currentOffset = currentOffset;
            this.totalLength = totalLength;
            for (DownloadCallback listener : listeners) {
                listener.onTaskProgress(bgmId, task, currentOffset, totalLength);
            }
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e, @NonNull Listener1Assist.Listener1Model model) {
            for (DownloadCallback listener : listeners) {
                listener.onTaskEnd(bgmId, task, cause, e, model);
            }
            // Emptied after the end event so the finished listener holds no callbacks.
            listeners.clear();
        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause errorCause) {

        }

        /**
         * Sends the cached values to every callback, not just the newest one.
         */
        public void notifyProgress() {
            progress(task, currentOffset, totalLength);
        }
    }

    /**
     * Returns null when info is null, when it has no file path, or when the MD5 algorithm is
     * unavailable.
     */
    public static String buildFileKey(Music info) {
        if (info == null || TextUtils.isEmpty(info.getFilePath())) {
            return null;
        }
        // For example, path "/m", bgm id 42 and URL u give "/m" + separator + "42" + separator + u
        // before hashing.
        String fileName = info.getFilePath() + File.separator + info.getBgm().getId() + File.separator + info.getBgm().getPlay_url();
        try {
            return Md5Hasher.INSTANCE.md5(fileName);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
