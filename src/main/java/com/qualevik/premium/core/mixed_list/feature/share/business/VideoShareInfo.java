/*
 * Carries a video share's data across a Parcel: the empty constructor leaves every field unset for
 * callers to fill, writeToParcel writes the six strings and then the two flags, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads them back in that same order.
 */
package com.qualevik.premium.core.mixed_list.feature.share.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a video share needs of the video: its ids, the texts and cover of the shared link, where
 * the share started, and whether the download popup had ads configured and loaded.
 */
public class VideoShareInfo implements Parcelable {

    public String videoId;
    public String videoUrl;
    public String title;
    public String coverUrl;
    public String positionSource;
    public String reportMeta;
    public boolean configAds;
    public boolean adLoaded;

    public VideoShareInfo() {
    }

    /**
     * Reads must follow the write order of writeToParcel exactly; adding or moving a field on one
     * side only shifts every later value, so a string lands in the wrong field.
     */
    protected VideoShareInfo(Parcel in) {
        videoId = in.readString();
        videoUrl = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        positionSource = in.readString();
        reportMeta = in.readString();
        // Each flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        configAds = in.readByte() != 0;
        adLoaded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoUrl);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(positionSource);
        dest.writeString(reportMeta);
        dest.writeByte((byte) (configAds ? 1 : 0));
        dest.writeByte((byte) (adLoaded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoShareInfo> CREATOR = new Creator<VideoShareInfo>() {
        @Override
        public VideoShareInfo createFromParcel(Parcel in) {
            return new VideoShareInfo(in);
        }

        @Override
        public VideoShareInfo[] newArray(int size) {
            return new VideoShareInfo[size];
        }
    };
}
