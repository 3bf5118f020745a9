package com.alvatix.exoplayer.impl;

import com.alvatix.account.entity.UserInfo;

import java.util.List;

/**
 * What the player and the detail page know of a video: where it comes from, how to show it and
 * its counts.
 */
public class VideoDetailInfo {
    public String key;
    public String videoId;
    public String title;
    public String author;
    public UserInfo creator;
    private String creatorId;
    public String cover;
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
    public Bgm bgm;
    // The topic page the video was opened from.
    public Topic fromTopic;
    public List<Topic> topics;
    // Plays counted for this video, read back from the played-video history.
    public int playedCount;
    // The extracted streams, when they came with the video.
    public com.qualevik.repository.video.entities.VideoInfo videoInfo;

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
