/*
 * Carries one extracted video between components through a Parcel. The three strings and the
 * format list are written and read in the same order, and each Format goes through its own
 * CREATOR, so its cache fields arrive at zero.
 */
package com.qualevik.repository.video.entities;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** A video as the extractor returns it: title, source page, thumbnail and its playable formats. */
public class VideoInfo implements Parcelable {
    private String title;
    private String source;
    private String thumbnailUrl;
    private List<Format> formats;

    public VideoInfo() {
    }

    protected VideoInfo(Parcel in) {
        title = in.readString();
        source = in.readString();
        thumbnailUrl = in.readString();
        // createTypedArrayList gives null when a null list was written, so formats can be null
        // after unparceling too.
        formats = in.createTypedArrayList(Format.CREATOR);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(source);
        dest.writeString(thumbnailUrl);
        dest.writeTypedList(formats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Returns the held list itself, so the caller's changes show up here; null when none was set.
     */
    public List<Format> getFormats() {
        return formats;
    }

    /**
     * Keeps the given list without copying it.
     */
    public void setFormats(List<Format> formats) {
        this.formats = formats;
    }
}
