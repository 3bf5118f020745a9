package com.qualevik.premium.feature.uploadvideo.model;

import com.alvatix.exoplayer.impl.VideoDetailInfo;

import app.core.CardData;
import app.core.UgcUploadTask;

/** What a card of the user's own upload carries: the upload task and the video it becomes. */
public class UGCVideoCardData extends CardData {
    private final UgcUploadTask ugcUploadTask;
    private VideoDetailInfo videoInfo;

    public UGCVideoCardData(UgcUploadTask ugcUploadTask, VideoDetailInfo videoInfo) {
        this.ugcUploadTask = ugcUploadTask;
        this.videoInfo = videoInfo;
    }

    public UgcUploadTask getUgcUploadTask() {
        return ugcUploadTask;
    }

    public VideoDetailInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
