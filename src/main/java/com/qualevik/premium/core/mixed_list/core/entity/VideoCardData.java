/*
 * Wraps one VideoDetailInfo as card data that can cross a parcel. The parcel holds only the nested
 * VideoDetailInfo: writeToParcel writes it with writeParcelable, and CREATOR reads it back with
 * that class's loader, so the two sides must stay in step.
 */
package com.qualevik.premium.core.mixed_list.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvatix.exoplayer.impl.VideoDetailInfo;

import app.core.CardData;

/**
 * The video a video card shows; its key is the video's key.
 */
public class VideoCardData extends CardData implements Parcelable {
    private final VideoDetailInfo videoInfo;

    public VideoCardData(VideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public static final Creator<VideoCardData> CREATOR = new Creator<VideoCardData>() {
        @Override
        public VideoCardData createFromParcel(Parcel in) {
            return new VideoCardData(in.readParcelable(VideoDetailInfo.class.getClassLoader()));
        }

        @Override
        public VideoCardData[] newArray(int size) {
            return new VideoCardData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(videoInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VideoDetailInfo getVideoInfo() {
        return videoInfo;
    }

    public String getKey() {
        // Reads the key straight from the wrapped info, so a card built with a null info throws
        // here.
        return videoInfo.key;
    }
}
