package com.alvatix.exoplayer.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvatix.account.entity.UserInfo;

import java.util.List;

/**
 * What the player and the detail page know of a video: where it comes from, how to show it and
 * its counts.
 */
public class VideoDetailInfo implements Parcelable {
    public String key;
    public String videoId;
    public String title;
    /** The title's machine translation, when the list was translated (a video card's translation line). */
    public String translatedTitle;
    public String author;
    public UserInfo creator;
    private String creatorId;
    public String cover;
    // 1 when the creator marked the video as original work.
    public int original;
    public String duration;
    public String videoUrl;
    public String fileUrl;
    public long viewCount;
    public long loveCount;
    public long shareCount;
    public boolean isFavorited;
    // Pinned to the top of its creator's page.
    public boolean isPinned;
    // Picked by the editors.
    public boolean selectedVideo;
    public Boolean isImmersive;
    public int ratioWidth;
    public int ratioHeight;
    public long startPosition;
    public long endPosition;
    public String pos;
    public String meta;
    public String mVideoSourceFlag;
    public String snaplistId;
    public String specialId;
    public String feedSourceId;
    public String serverTag;
    public String referUrl;
    public String query;
    public String cardPosition;
    public String category;
    public String scene;
    /** Where the video was made, when the feed tells it (the same-city cards show its city). */
    public com.qualevik.location.entity.Location location;
    public Bgm bgm;
    // The topic page the video was opened from.
    public Topic fromTopic;
    public List<Topic> topics;
    // Plays counted for this video, read back from the played-video history.
    public int playedCount;
    // The extracted streams, when they came with the video.
    public com.qualevik.repository.video.entities.VideoInfo videoInfo;

    // "UNAVAILABLE" while the server has not yet transcoded an upload.
    public String status;

    public VideoDetailInfo() {
    }

    public VideoDetailInfo(String status) {
        this.status = status;
    }

    /** False until the upload's transcoded info replaces the placeholder. */
    public boolean isAvailable() {
        return !"UNAVAILABLE".equals(status);
    }

    /** Read back from a Parcel; the extracted streams (videoInfo) stay behind. */
    protected VideoDetailInfo(Parcel in) {
        key = in.readString();
        videoId = in.readString();
        title = in.readString();
        translatedTitle = in.readString();
        author = in.readString();
        creatorId = in.readString();
        cover = in.readString();
        duration = in.readString();
        videoUrl = in.readString();
        fileUrl = in.readString();
        pos = in.readString();
        meta = in.readString();
        mVideoSourceFlag = in.readString();
        snaplistId = in.readString();
        specialId = in.readString();
        feedSourceId = in.readString();
        serverTag = in.readString();
        referUrl = in.readString();
        query = in.readString();
        cardPosition = in.readString();
        category = in.readString();
        scene = in.readString();
        status = in.readString();
        original = in.readInt();
        viewCount = in.readLong();
        loveCount = in.readLong();
        shareCount = in.readLong();
        startPosition = in.readLong();
        endPosition = in.readLong();
        ratioWidth = in.readInt();
        ratioHeight = in.readInt();
        playedCount = in.readInt();
        isFavorited = in.readInt() == 1;
        isPinned = in.readInt() == 1;
        selectedVideo = in.readInt() == 1;
        isImmersive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        creator = in.readParcelable(UserInfo.class.getClassLoader());
        bgm = in.readParcelable(Bgm.class.getClassLoader());
        fromTopic = in.readParcelable(Topic.class.getClassLoader());
        topics = in.createTypedArrayList(Topic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(translatedTitle);
        dest.writeString(author);
        dest.writeString(creatorId);
        dest.writeString(cover);
        dest.writeString(duration);
        dest.writeString(videoUrl);
        dest.writeString(fileUrl);
        dest.writeString(pos);
        dest.writeString(meta);
        dest.writeString(mVideoSourceFlag);
        dest.writeString(snaplistId);
        dest.writeString(specialId);
        dest.writeString(feedSourceId);
        dest.writeString(serverTag);
        dest.writeString(referUrl);
        dest.writeString(query);
        dest.writeString(cardPosition);
        dest.writeString(category);
        dest.writeString(scene);
        dest.writeString(status);
        dest.writeInt(original);
        dest.writeLong(viewCount);
        dest.writeLong(loveCount);
        dest.writeLong(shareCount);
        dest.writeLong(startPosition);
        dest.writeLong(endPosition);
        dest.writeInt(ratioWidth);
        dest.writeInt(ratioHeight);
        dest.writeInt(playedCount);
        dest.writeInt(isFavorited ? 1 : 0);
        dest.writeInt(isPinned ? 1 : 0);
        dest.writeInt(selectedVideo ? 1 : 0);
        dest.writeValue(isImmersive);
        dest.writeParcelable(creator, flags);
        dest.writeParcelable(bgm, flags);
        dest.writeParcelable(fromTopic, flags);
        dest.writeTypedList(topics);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoDetailInfo> CREATOR = new Creator<VideoDetailInfo>() {
        @Override
        public VideoDetailInfo createFromParcel(Parcel in) {
            return new VideoDetailInfo(in);
        }

        @Override
        public VideoDetailInfo[] newArray(int size) {
            return new VideoDetailInfo[size];
        }
    };

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /** The duration ("125", "2:05" or "1:02:05") in milliseconds; null when it can't be read. */
    public Long getDurationMillis() {
        if (duration == null || duration.trim().isEmpty()) {
            return null;
        }
        long seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return seconds * 1000;
    }
}
