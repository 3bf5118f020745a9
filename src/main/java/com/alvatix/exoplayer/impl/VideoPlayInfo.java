/*
 * Holds the state of one video's playback: the VideoDetailInfo, its url, the resume position,
 * player flags, per-play counters and report fields. Parcelling carries only part of it: url,
 * format, source, retries, three flags, container key, resume position and five fields of the
 * video. Every counter, report field and the stack come out at their defaults on the receiving
 * side. onAddToDatabase and onReadFromDatabase map it to and from a play-event row, and fillReport
 * adds its figures to a ReportEvent. reset clears the per-play flags and counters between plays
 * and leaves the video, url and position in place.
 */
package com.alvatix.exoplayer.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.core.ReportEvent;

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
    /**
     * Starts true, so a new or reset info plays as soon as it is ready. setPaused(true) turns it
     * false.
     */
    public boolean playWhenReady = true;
    public boolean fullscreen;
    public String containerKey;
    public long lastPosition;
    public long playDuration;
    public boolean isRecordRequired;
    public boolean isRecordForced;
    public boolean networkChanged;
    // Per-play state the player and the playback logger keep.
    public String playerInfo;
    public String positionSource;
    public int playerStyle;
    public int seekCount;
    public boolean extractFinished;
    public boolean hasStartVideo;
    public boolean hasLoggedEnd;
    public boolean hasError;
    public boolean isDownloading;
    public long bufferDurationNum;
    /**
     * Taken from the monotonic elapsed-realtime clock, not wall time. It is not parcelled, so a
     * copy read from a Parcel gets its own creation time. reset takes the time again.
     */
    public long startTimeMillis = SystemClock.elapsedRealtime();
    public String blockInfo;
    // What the player chose and what the preloader had ready for it.
    public String quality;
    public String preloadQuality;
    public String playUrl;
    public long size;
    public boolean isUrlParsed;
    public boolean isBufferCached;
    public long bufferedBytes;
    /**
     * Null until markPlayed runs.
     */
    private String stack;

    public VideoPlayInfo() {
    }

    /**
     * Mirrors writeToParcel. The int flag comes before the video fields. When the flag is 0,
     * videoInfo stays null and nothing more is read. When it is 1, only id, title, url, cover and
     * startPosition come back, and fields such as referUrl or creatorId are lost.
     */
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

    /** A play needs a video and its url. */
    public boolean isValid() {
        // Checks this object's own videoUrl, not videoInfo.videoUrl. A video with an empty or null
        // url here is invalid.
        return videoInfo != null && !TextUtils.isEmpty(videoUrl);
    }

    /** Marks a counted play and keeps the call stack that started it. */
    public void markPlayed() {
        hasStarted = true;
        // Builds a Throwable only to capture the calling thread's stack as text. Nothing is
        // thrown.
        stack = Log.getStackTraceString(new Throwable("play started"));
    }

    public String getStack() {
        return stack;
    }

    /** Adds this play's player-side figures to an end-of-play report. */
    public void fillReport(ReportEvent event) {
        event.setProperty("retry_times", retriedTimes)
                .setProperty("error_count", errorCount)
                .setProperty("is_fullscreen", fullscreen)
                .setProperty("network_changed", networkChanged);
        // The block_info key is left out of the report entirely when blockInfo is null or empty.
        if (!TextUtils.isEmpty(blockInfo)) {
            event.setProperty("block_info", blockInfo);
        }
    }

    /** Writes the columns of the play-event table (PlayEventDbHelper). */
    public void onAddToDatabase(ContentValues values) {
        values.put("video_url", videoUrl);
        values.put("pos", positionSource);
        values.put("retryTime", retriedTimes);
        values.put("screenMode", playerStyle);
        values.put("player_info", playerInfo);
        // With no videoInfo, the five video columns are not put into values at all.
        if (videoInfo != null) {
            values.put("refer_url", videoInfo.referUrl);
            values.put("search_query", videoInfo.query);
            values.put("card_pos", videoInfo.cardPosition);
            values.put("video_id", videoInfo.videoId);
            values.put("creator_id", videoInfo.getCreatorId());
        }
    }

    /** Reads back a row written by {@link #onAddToDatabase}. */
    public void onReadFromDatabase(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // cursor must project all ten columns written by onAddToDatabase.
        videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("video_url"));
        positionSource = cursor.getString(cursor.getColumnIndexOrThrow("pos"));
        retriedTimes = cursor.getInt(cursor.getColumnIndexOrThrow("retryTime"));
        playerStyle = cursor.getInt(cursor.getColumnIndexOrThrow("screenMode"));
        playerInfo = cursor.getString(cursor.getColumnIndexOrThrow("player_info"));
        // Always replaces any existing videoInfo with a fresh one that holds only the five stored
        // fields.
        videoInfo = new VideoDetailInfo();
        videoInfo.referUrl = cursor.getString(cursor.getColumnIndexOrThrow("refer_url"));
        videoInfo.query = cursor.getString(cursor.getColumnIndexOrThrow("search_query"));
        videoInfo.cardPosition = cursor.getString(cursor.getColumnIndexOrThrow("card_pos"));
        videoInfo.videoId = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
        videoInfo.setCreatorId(cursor.getString(cursor.getColumnIndexOrThrow("creator_id")));
    }

    /**
     * The resume point is lastPosition, which is separate from videoInfo.startPosition.
     */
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
        extractFinished = false;
        hasStartVideo = false;
        hasLoggedEnd = false;
        hasError = false;
        seekCount = 0;
        startTimeMillis = SystemClock.elapsedRealtime();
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
        // The presence flag tells the reader whether five more values follow. It must stay written
        // before them.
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

    /**
     * Used by Parcel and Intent extras to rebuild a VideoPlayInfo through the Parcel constructor.
     */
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
