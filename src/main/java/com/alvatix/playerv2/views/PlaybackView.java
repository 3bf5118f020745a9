/*
 * Serves as the VideoSurface the player draws into. The player calls its state, progress and error
 * hooks; the view passes the playing state and progress to its PlaybackControlView and shows an
 * error layer whose retry button reaches the Callback. The control view comes from the inflated
 * layout, so each use of it checks for null. resetSurface clears the error state for a new video,
 * and the hook set through setOnSurfaceViewDetached runs when the view leaves its window.
 */
package com.alvatix.playerv2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.google.android.exoplayer2.Player;

import app.core.R;
import app.core.VideoPresenter;
import app.core.VideoQuality;
import app.core.VideoSurface;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The surface the feed player draws into, with its control view; it follows the player's state
 * and reports the user's requests to its {@link Callback}.
 */
public class PlaybackView extends FrameLayout implements VideoSurface {
    public enum ComponentType {
        NORMAL, TIMELINE, IMMERSE_FULLSCREEN
    }

    public interface Callback {
        void onToggleFullscreen();

        void onReleaseRequested();

        void onFeedback(Exception exception);

        void onCloseClicked();

        void onReplay();

        void onRetry();

        void onExitFullscreen();

        void onPauseRequested();

        void onMenuClicked();
    }

    private ComponentType componentType = ComponentType.NORMAL;
    private Callback callback;
    private PlaybackControlView controlView;
    private VideoPresenter videoPresenter;
    /**
     * Runs from onDetachedFromWindow, so the player side learns that its drawing surface left the
     * window; while null, nothing runs.
     */
    private Function0<Unit> onSurfaceViewDetached;
    private VideoDetailInfo videoInfo;
    /**
     * The last error given to onError; resetSurface clears it.
     */
    private Exception error;
    /**
     * Stays null until the first error, then is kept and reused.
     */
    private View errorView;
    private boolean gestureEnabled;
    private boolean seekGestureEnabled;
    private boolean feedbackEntranceEnabled;

    public PlaybackView(Context context) {
        super(context);
    }

    public PlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found only when the view is inflated from a layout holding that id; when the view is
        // built in code it stays null, which is why every use below checks it.
        controlView = findViewById(R.id.playback_control_view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onSurfaceViewDetached != null) {
            onSurfaceViewDetached.invoke();
        }
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setGestureDetectorEnabled(boolean enabled, boolean seekEnabled) {
        this.gestureEnabled = enabled;
        this.seekGestureEnabled = seekEnabled;
    }

    public void setFeedbackEntranceEnabled(boolean enabled) {
        this.feedbackEntranceEnabled = enabled;
    }

    public PlaybackControlView getControlView() {
        return controlView;
    }

    public void setVideoInfo(VideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public ViewGroup getContainerView() {
        // Returns this frame as the container, so whatever the player adds shares a parent with
        // the error layer that showError adds.
        return this;
    }

    @Override
    public void setOnSurfaceViewDetached(Function0<Unit> block) {
        this.onSurfaceViewDetached = block;
    }

    @Override
    public void setVideoPresenter(VideoPresenter videoPresenter) {
        this.videoPresenter = videoPresenter;
    }

    @Override
    public void resetSurface() {
        // Clears the previous video's error and hides its layer before the control view drops its
        // playing flag and its listener restarts.
        error = null;
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (controlView != null) {
            controlView.reset();
        }
    }

    @Override
    public void releaseSurface() {
        // Only the presenter reference is dropped; the error state and views stay until
        // resetSurface.
        videoPresenter = null;
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onError(Exception e) {
        // The controls are marked not playing before the error shows, so they do not remain in a
        // playing state beneath it.
        error = e;
        if (controlView != null) {
            controlView.setPlaying(false);
        }
        showError();
    }

    /** The play failed: the error shows over the surface, with its retry for the callback. */
    private void showError() {
        if (errorView == null) {
            // Inflated with attachToRoot false so the title and click listener can be set before
            // addView adds it; later errors only change its visibility.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.common_error_tips_view, this, false);
            ((TextView) errorView.findViewById(R.id.title)).setText(R.string.playback_error);
            // A retry click does nothing while no callback is set.
            errorView.findViewById(R.id.retry_btn).setOnClickListener(v -> {
                if (callback != null) {
                    callback.onRetry();
                }
            });
            addView(errorView);
        }
        errorView.setVisibility(VISIBLE);
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (controlView != null) {
            // Only when READY is the video actually playing.
            controlView.setPlaying(playWhenReady && playbackState == Player.STATE_READY);
        }
        // A play that is ready again (after a retry) shows no error.
        if (playbackState == Player.STATE_READY && errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    @Override
    public void onQualityChanged(VideoQuality from, VideoQuality newQuality) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onSeek(long position, boolean fromUser) {
    }

    @Override
    public void onProgress(long position, long duration) {
        // Each progress tick goes straight to the control view and from there to its listener.
        if (controlView != null) {
            controlView.setProgress(position, duration);
        }
    }
}
