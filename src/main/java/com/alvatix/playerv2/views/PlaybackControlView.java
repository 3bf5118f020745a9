/*
 * Keeps the control layer's playing flag and forwards progress updates and restarts to a single
 * PlaybackListener set through setPlaybackListener. PlaybackView drives it from the player's
 * callbacks. Without a listener, progress and resets are dropped, but the flag still changes.
 */
package com.alvatix.playerv2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.core.PlaybackListener;

/** The controls over the player: tracks playing state and progress and reports it on. */
public class PlaybackControlView extends FrameLayout {
    public enum ComponentType {
        FEED_V2, LANDSCAPE, DETAIL, IMMERSE_FULLSCREEN
    }

    /**
     * Stays FEED_V2 until setComponentType is called.
     */
    private ComponentType componentType = ComponentType.FEED_V2;
    private PlaybackListener playbackListener;
    private boolean playing;

    public PlaybackControlView(Context context) {
        super(context);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** A new video starts: the listener counts from the beginning again. */
    public void reset() {
        playing = false;
        if (playbackListener != null) {
            playbackListener.onPlaybackReset();
        }
    }

    /**
     * Each update is passed on as it comes, with no throttling and no check on the values.
     */
    public void setProgress(long position, long duration) {
        // Without a listener the update is lost.
        if (playbackListener != null) {
            playbackListener.onPlaybackProgress(position, duration);
        }
    }
}
