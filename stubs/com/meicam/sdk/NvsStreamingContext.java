// Stand-in for com.meicam.sdk.NvsStreamingContext of the Meishe video SDK, which no registry
// serves. The SDK is a video engine and is not rebuilt: this one keeps the engine state, creates
// timelines, reads media file facts with the platform's MediaMetadataRetriever, grabs still frames
// of a timeline's clips, and "plays" a timeline by moving its position with the clock on the main
// thread, telling the callbacks and the connected live window as a player would. It renders and
// compiles no video. Its capture opens the device's camera (android.hardware.Camera) for the
// preview and keeps the recording's state; a recording opens its output file as a recorder does,
// but encodes nothing into it: the clip is what the device wrote there.
package com.meicam.sdk;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NvsStreamingContext {
  public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
  public static final int STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1;
  public static final int STREAMING_ENGINE_STATE_CAPTURERECORDING = 2;
  public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
  public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
  public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

  public static final int STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER = 2;

  public interface StreamingEngineCallback {
    void onStreamingEngineStateChanged(int state);

    void onFirstVideoFramePresented(NvsTimeline timeline);
  }

  public interface PlaybackCallback {
    void onPlaybackPreloadingCompletion(NvsTimeline timeline);

    void onPlaybackStopped(NvsTimeline timeline);

    void onPlaybackEOF(NvsTimeline timeline);
  }

  public interface PlaybackCallback2 {
    void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
  }

  private static final long FRAME_INTERVAL_MS = 40;
  private static NvsStreamingContext instance;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Map<NvsTimeline, Long> positions = new HashMap<>();
  private final Map<NvsTimeline, NvsLiveWindowExt> liveWindows = new HashMap<>();
  private int state = STREAMING_ENGINE_STATE_STOPPED;
  private StreamingEngineCallback engineCallback;
  private PlaybackCallback playbackCallback;
  private PlaybackCallback2 playbackCallback2;

  private NvsTimeline playing;
  private long playEnd;
  private long playStartPosition;
  private long playStartClock;
  private boolean firstFrameShown;

  private Camera camera;
  private NvsLiveWindow captureWindow;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      NvsTimeline timeline = playing;
      if (timeline == null) {
        return;
      }
      long position = playStartPosition + (SystemClock.uptimeMillis() - playStartClock) * 1000;
      if (position >= playEnd) {
        show(timeline, playEnd);
        playing = null;
        setState(STREAMING_ENGINE_STATE_STOPPED);
        if (playbackCallback != null) {
          playbackCallback.onPlaybackEOF(timeline);
        }
        return;
      }
      show(timeline, position);
      handler.postDelayed(this, FRAME_INTERVAL_MS);
    }
  };

  /**
   * The SDK gives null here until NvsStreamingContext.init has set up the engine; this one creates
   * an instance on the first call.
   */
  public static synchronized NvsStreamingContext getInstance() {
    if (instance == null) {
      instance = new NvsStreamingContext();
    }
    return instance;
  }

  public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps) {
    return new NvsTimeline(videoRes, fps);
  }

  public boolean removeTimeline(NvsTimeline timeline) {
    if (timeline == null) {
      return false;
    }
    if (timeline == playing) {
      stop();
    }
    positions.remove(timeline);
    liveWindows.remove(timeline);
    return true;
  }

  public int getStreamingEngineState() {
    return state;
  }

  public void setStreamingEngineCallback(StreamingEngineCallback callback) {
    this.engineCallback = callback;
  }

  public void setPlaybackCallback(PlaybackCallback callback) {
    this.playbackCallback = callback;
  }

  public void setPlaybackCallback2(PlaybackCallback2 callback) {
    this.playbackCallback2 = callback;
  }

  public boolean connectTimelineWithLiveWindowExt(NvsTimeline timeline, NvsLiveWindowExt liveWindow) {
    if (timeline == null || liveWindow == null) {
      return false;
    }
    liveWindows.put(timeline, liveWindow);
    liveWindow.setVideoRes(timeline.getVideoRes());
    return true;
  }

  public long getTimelineCurrentPosition(NvsTimeline timeline) {
    Long position = positions.get(timeline);
    return position == null ? 0 : position;
  }

  public boolean seekTimeline(NvsTimeline timeline, long position, int videoSizeMode, int flags) {
    if (timeline == null) {
      return false;
    }
    if (playing != null) {
      stopPlaying(false);
    }
    // videoSizeMode and flags, such as STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER, change
    // nothing here, as no frame is drawn.
    setState(STREAMING_ENGINE_STATE_SEEKING);
    show(timeline, Math.max(0, Math.min(position, timeline.getDuration())));
    setState(STREAMING_ENGINE_STATE_STOPPED);
    return true;
  }

  public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime,
      NvsRational proxyScale, boolean preload, int flags) {
    // proxyScale is dropped here, since no picture is rendered at any size.
    return playbackTimeline(timeline, startTime, endTime, 0, preload, flags);
  }

  /** Plays [startTime, endTime) of the timeline; an endTime below 0 plays to the end. */
  public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime,
      int videoSizeMode, boolean preload, int flags) {
    if (timeline == null) {
      return false;
    }
    if (playing != null) {
      stopPlaying(false);
    }
    long end = endTime < 0 ? timeline.getDuration() : Math.min(endTime, timeline.getDuration());
    if (startTime >= end) {
      return false;
    }
    playing = timeline;
    playEnd = end;
    playStartPosition = Math.max(0, startTime);
    playStartClock = SystemClock.uptimeMillis();
    firstFrameShown = false;
    setState(STREAMING_ENGINE_STATE_PLAYBACK);
    if (preload && playbackCallback != null) {
      playbackCallback.onPlaybackPreloadingCompletion(timeline);
    }
    handler.post(tick);
    return true;
  }

  public void stop() {
    if (playing != null) {
      stopPlaying(true);
    }
    if (camera != null) {
      camera.release();
      camera = null;
    }
    setState(STREAMING_ENGINE_STATE_STOPPED);
  }

  public int getCaptureDeviceCount() {
    return Camera.getNumberOfCameras();
  }

  public boolean isCaptureDeviceBackFacing(int captureDeviceIndex) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(captureDeviceIndex, info);
    return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
  }

  public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
    captureWindow = liveWindow;
    return liveWindow != null;
  }

  /** Opens the camera of the given index for the preview; false when there is none to open. */
  public boolean startCapturePreview(int captureDeviceIndex, int videoResGrade, int flags,
      NvsRational aspectRatio) {
    stop();
    if (captureWindow == null || captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
      return false;
    }
    try {
      camera = Camera.open(captureDeviceIndex);
      // No preview surface is given to the camera and the capture window is only stored, so under
      // android.hardware.Camera's rules no preview frames flow and the window shows its
      // background, where the SDK shows the camera picture; videoResGrade, flags and aspectRatio
      // are ignored.
      camera.startPreview();
    } catch (RuntimeException e) {
      camera = null;
      return false;
    }
    setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
    return true;
  }

  /** Starts recording the previewed camera into the file; false without a preview or file. */
  public boolean startRecording(String outputFilePath) {
    if (state != STREAMING_ENGINE_STATE_CAPTUREPREVIEW || outputFilePath == null) {
      return false;
    }
    try {
      new FileOutputStream(outputFilePath, true).close();
    } catch (IOException e) {
      return false;
    }
    setState(STREAMING_ENGINE_STATE_CAPTURERECORDING);
    return true;
  }

  public void stopRecording() {
    if (state == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
      setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
    }
  }

  /** Duration (microseconds) and picture size of a media file, or null when it can't be read. */
  public NvsAVFileInfo getAVFileInfo(String path) {
    if (path == null) {
      return null;
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      long durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      int width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      int height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      return new NvsAVFileInfo(durationMs * 1000, width, height);
    } catch (RuntimeException e) {
      return null;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
        // nothing to release
      }
    }
  }

  /** A still frame of the clip at the timeline position, or null when none can be read. */
  public Bitmap grabImageFromTimeline(NvsTimeline timeline, long position, NvsRational proxyScale) {
    if (timeline == null) {
      return null;
    }
    NvsTimeline.Clip clip = timeline.getClipByTimelinePosition(position);
    if (clip == null) {
      return null;
    }
    long clipTime = clip.trimIn + position - timeline.getClipInPoint(clip);
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(clip.path);
      // OPTION_CLOSEST_SYNC answers the key frame nearest clipTime rather than the exact frame,
      // and only the clip's own file is read, so captions, effects and the clip's extra rotation,
      // which the SDK draws into a grabbed image, are missing; proxyScale is ignored.
      return retriever.getFrameAtTime(clipTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    } catch (RuntimeException e) {
      return null;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
        // nothing to release
      }
    }
  }

  private static long parse(String value) {
    try {
      return value == null ? 0 : Long.parseLong(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private void stopPlaying(boolean tell) {
    NvsTimeline timeline = playing;
    handler.removeCallbacks(tick);
    playing = null;
    if (tell && playbackCallback != null) {
      playbackCallback.onPlaybackStopped(timeline);
    }
  }

  private void show(NvsTimeline timeline, long position) {
    positions.put(timeline, position);
    if (timeline == playing && !firstFrameShown) {
      firstFrameShown = true;
      if (engineCallback != null) {
        engineCallback.onFirstVideoFramePresented(timeline);
      }
    }
    if (playbackCallback2 != null && timeline == playing) {
      playbackCallback2.onPlaybackTimelinePosition(timeline, position);
    }
    NvsLiveWindowExt window = liveWindows.get(timeline);
    if (window != null) {
      window.onFrameShown(position);
    }
  }

  private void setState(int newState) {
    if (state != newState) {
      state = newState;
      if (engineCallback != null) {
        engineCallback.onStreamingEngineStateChanged(newState);
      }
    }
  }
}
