package com.qualevik.premium.core.mixed_list.core.entity;

import com.alvatix.exoplayer.impl.VideoDetailInfo;

import app.core.CardData;

/**
 * The video a video card shows; its key is the video's key.
 */
public class VideoCardData extends CardData {
    private final VideoDetailInfo videoInfo;

    public VideoCardData(VideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoDetailInfo getVideoInfo() {
        return videoInfo;
    }

    public String getKey() {
        return videoInfo.key;
    }
}
