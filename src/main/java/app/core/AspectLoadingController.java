/*
 * Keeps a video frame's aspect ratio and its loading and waiting visuals in step with a
 * MediaPlayerController. setPlayer moves both listener registrations from the old player to the
 * new one, resets the spinner and waiting background, and then replays the player's current state.
 * Video size callbacks set the frame's aspect ratio and forward the raw size to an optional
 * listener. State callbacks show the waiting background, and show the spinner either at once or
 * after a one-second delay posted on MainThreadHandler. The pending delayed runnable is shared
 * state, and every path cancels it before acting.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoListener;

public class AspectLoadingController implements Player.EventListener, VideoListener {

  public interface AspectRatioListener {

    void onSizeChanged(int width, int height);
  }

  /**
   * When false, updateLoadingVisibility still records the state but never touches the spinner.
   * setPlayer sets this to false while the new player is idle.
   */
  private boolean loadingEnabled = true;
  private int scaledWidth;
  private int videoHeight;
  private AspectRatioFrameLayout aspectLayout;
  /**
   * Holds the delayed spinner show. It is non-null only while posted and not yet run, and the
   * runnable itself, setPlayer and updateLoadingVisibility all clear it.
   */
  private Runnable showLoadingRunnable =  null;

  private MediaPlayerController controller;

  private ProgressBar loadingProgress;
  private ImageView waitingBackground;
  /**
   * Once stop() sets this, nothing resets it, so state changes no longer move the waiting
   * background.
   */
  private boolean stopped = false;
  /**
   * The previous playback state, which decides whether buffering shows the spinner immediately or
   * after a delay.
   */
  private int lastState = Player.STATE_IDLE;

  private AspectRatioListener sizeListener;
  private ViewGroup container;

  public AspectLoadingController(AspectRatioFrameLayout aspectLayout, ViewGroup container) {
    this.aspectLayout = aspectLayout;
    this.container = container;
    this.loadingProgress = container
        .findViewById(ViewIds.loading_progress_bar);
    waitingBackground = container.findViewById(ViewIds.waiting_background);
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
      float pixelWidthHeightRatio) {
    // Applies the pixel aspect ratio. For example, a width of 640 with a ratio of 2.0 gives 1280,
    // and with a height of 720 the frame ratio becomes 1280 / 720 ≈ 1.78.
    this.scaledWidth = (int) (width * pixelWidthHeightRatio);
    videoHeight = height;
    ViewGroup.LayoutParams layoutParams = aspectLayout.getLayoutParams();
    // Both dimensions are forced to MATCH_PARENT so the AspectRatioFrameLayout fits the ratio
    // inside its parent's bounds.
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    aspectLayout.setLayoutParams(layoutParams);
    // A zero height falls back to a square ratio of 1 instead of dividing by zero.
    aspectLayout.setAspectRatio(height == 0 ? 1 : (float) (scaledWidth) / videoHeight);

    if (sizeListener != null) {
      // The listener gets the unscaled width, not scaledWidth.
      sizeListener.onSizeChanged(width, height);
    }
  }

  /**
   * Does nothing for the same instance. A null player only detaches the old one and leaves both
   * views hidden.
   */
  public void setPlayer(@Nullable MediaPlayerController newPlayer) {
    if (controller == newPlayer) {
      return;
    }

    // clean up loading
    if (showLoadingRunnable != null) {
      MainThreadHandler.handler.removeCallbacks(showLoadingRunnable);
      showLoadingRunnable = null;
    }

    waitingBackground.setVisibility(View.GONE);
    loadingProgress.setVisibility(View.GONE);

    if (this.controller != null) {
      // The casts pick the matching removeListener overload, because this class implements both
      // listener types.
      this.controller.removeListener((Player.EventListener) this);
      this.controller.removeListener((VideoListener) this);
    }

    this.controller = newPlayer;

    if (this.controller == null) {
      return;
    }

    newPlayer.addListener((VideoListener) this);
    newPlayer.addListener((Player.EventListener) this);
    // This must run before the replay on the next line, so the replay respects the idle player's
    // disabled loading.
    setLoadingEnabled(!newPlayer.isIdle());
    // Replays the current state so the views match a player that is already mid-playback. This
    // also seeds lastState.
    onPlayerStateChanged(newPlayer.getPlayWhenReady(), newPlayer.getPlaybackState());
  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups,
      TrackSelectionArray trackSelections) {
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

  }

  @Override
  public void onLoadingChanged(boolean isLoading) {

  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    updateWaitingVisibility(playbackState);
    updateLoadingVisibility(playWhenReady, playbackState);
  }

  @Override
  public void onSeekProcessed() {

  }

  @Override
  public void onPositionDiscontinuity(int reason) {

  }

  /**
   * Shows the background for idle, ended and the two extended codes, and hides it when ready.
   * Other states, such as buffering, leave it unchanged.
   */
  private void updateWaitingVisibility(int playbackState) {
    if (stopped) {
      return;
    }
    switch (playbackState) {
      case Player.STATE_READY:
        waitingBackground.setVisibility(View.GONE);
        break;
      case Player.STATE_IDLE:
      // player-specific extended states
      case 10001:
      case 10003:
      case Player.STATE_ENDED:
        waitingBackground.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * Callers cancel any earlier runnable first, because assigning a new one drops the reference to
   * one that is still queued.
   */
  private void showLoadingDelayed() {
    showLoadingRunnable = new Runnable() {
      @Override
      public void run() {
        // show loading
        loadingProgress.setVisibility(View.VISIBLE);
        showLoadingRunnable = null;
      }
    };

    MainThreadHandler.handler.postDelayed(showLoadingRunnable, 1000L);
  }

  private void updateLoadingVisibility(boolean playWhenReady, int playbackState) {
    // The old value is captured before it is overwritten. It is overwritten even when loading is
    // disabled, so later buffering decisions see the true previous state.
    int lastState = this.lastState;
    this.lastState = playbackState;
    if (!loadingEnabled) {
      return;
    }

    // Any state change cancels a pending delayed show before a new decision is made.
    if (showLoadingRunnable != null) {
      MainThreadHandler.handler.removeCallbacks(showLoadingRunnable);
      showLoadingRunnable = null;
    }

    // If the player won't play when ready, the spinner is hidden whatever the state is.
    if (!playWhenReady) {
      loadingProgress.setVisibility(View.GONE);
      return;
    }

    switch (playbackState) {
      case Player.STATE_IDLE:
      // player-specific extended states
      case 10001:
      case 10003:
        showLoadingDelayed();
        return;
      case Player.STATE_READY:
        loadingProgress.setVisibility(View.GONE);
        return;
      case Player.STATE_BUFFERING:
        // Rebuffering after ready or ended shows the spinner at once. Buffering from any other
        // state, such as IDLE to BUFFERING on first load, waits one second, so a quick start never
        // flashes it.
        if (lastState == Player.STATE_READY || lastState == Player.STATE_ENDED) {
          loadingProgress.setVisibility(View.VISIBLE);
        } else {
          showLoadingDelayed();
        }
        break;
      // This covers ENDED and any unlisted code.
      default:
        loadingProgress.setVisibility(View.GONE);
        break;
    }
  }

  public void setLoadingEnabled(boolean loadingEnabled) {
    this.loadingEnabled = loadingEnabled;
  }

  public ImageView getWaitingBackground() {
    return waitingBackground;
  }

  /**
   * Zero or negative scales are ignored.
   */
  public void setScale(float scale) {
    if (scale > 0.0f) {
      loadingProgress.setScaleX(scale);
      loadingProgress.setScaleY(scale);
    }
  }

  /**
   * Hides the background and freezes it. The spinner logic is not affected.
   */
  public void stop() {
    stopped = true;
    waitingBackground.setVisibility(View.GONE);
  }
}
