package com.alvatix.exoplayer.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Playback state of one video: the video, where it resumes, and the player's flags. Parcelled so a
 * screen or the window service can carry on the same playback.
 */
public class VideoPlayInfo implements Parcelable {
    public VideoDetailInfo videoInfo;
    public String videoUrl;
    public String videoFormat;
    public String source;
    public int retriedTimes;
    public int errorCount;
    public boolean ended;
    public boolean restart;
    public boolean autoPlay;
    public boolean hasStarted;
    public boolean playWhenReady = true;
    public boolean fullscreen;
    public String containerKey;
    public long lastPosition;
    public long playDuration;
    public boolean isRecordRequired;
    public boolean isRecordForced;
    public boolean networkChanged;

    public VideoPlayInfo() {
    }

    protected VideoPlayInfo(Parcel in) {
        videoUrl = in.readString();
        videoFormat = in.readString();
        source = in.readString();
        retriedTimes = in.readInt();
        autoPlay = in.readInt() != 0;
        playWhenReady = in.readInt() != 0;
        fullscreen = in.readInt() != 0;
        containerKey = in.readString();
        lastPosition = in.readLong();
        if (in.readInt() != 0) {
            videoInfo = new VideoDetailInfo();
            videoInfo.videoId = in.readString();
            videoInfo.title = in.readString();
            videoInfo.videoUrl = in.readString();
            videoInfo.cover = in.readString();
            videoInfo.startPosition = in.readLong();
        }
    }

    /** The same video as {@link #videoInfo}, under the name the player side reads. */
    public VideoDetailInfo getVideoDetailInfo() {
        return videoInfo;
    }

    public String getUrl() {
        return videoUrl;
    }

    public long getStartPosition() {
        return lastPosition;
    }

    public void setStartPosition(long position) {
        lastPosition = position;
    }

    /** Records whether the video plays fullscreen and which container it was in. */
    public void setFullscreenState(boolean fullscreen, String containerKey) {
        this.fullscreen = fullscreen;
        this.containerKey = containerKey;
    }

    public void markNetworkChanged() {
        networkChanged = true;
    }

    public void setPaused(boolean paused) {
        playWhenReady = !paused;
    }

    /** Clears the per-playback state before a new player starts on this info. */
    public void reset() {
        ended = false;
        restart = false;
        hasStarted = false;
        errorCount = 0;
        playDuration = 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(videoFormat);
        dest.writeString(source);
        dest.writeInt(retriedTimes);
        dest.writeInt(autoPlay ? 1 : 0);
        dest.writeInt(playWhenReady ? 1 : 0);
        dest.writeInt(fullscreen ? 1 : 0);
        dest.writeString(containerKey);
        dest.writeLong(lastPosition);
        dest.writeInt(videoInfo != null ? 1 : 0);
        if (videoInfo != null) {
            dest.writeString(videoInfo.videoId);
            dest.writeString(videoInfo.title);
            dest.writeString(videoInfo.videoUrl);
            dest.writeString(videoInfo.cover);
            dest.writeLong(videoInfo.startPosition);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoPlayInfo> CREATOR = new Creator<VideoPlayInfo>() {
        @Override
        public VideoPlayInfo createFromParcel(Parcel in) {
            return new VideoPlayInfo(in);
        }

        @Override
        public VideoPlayInfo[] newArray(int size) {
            return new VideoPlayInfo[size];
        }
    };
}
