package com.alvatix.exoplayer.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The background music of a video.
 */
public class Bgm implements Parcelable {
    private long id;

    public Bgm() {
    }

    protected Bgm(Parcel in) {
        id = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Bgm> CREATOR = new Creator<Bgm>() {
        @Override
        public Bgm createFromParcel(Parcel in) {
            return new Bgm(in);
        }

        @Override
        public Bgm[] newArray(int size) {
            return new Bgm[size];
        }
    };
}
