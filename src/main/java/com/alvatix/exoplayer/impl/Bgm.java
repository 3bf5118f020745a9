/*
 * A Parcelable value holding a music track's id, name, cover url, play url, file size and its
 * UserInfo. It rides inside VideoDetailInfo, whose writeToParcel and Parcel constructor pass it
 * through writeParcelable and readParcelable.
 */
package com.alvatix.exoplayer.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvatix.account.entity.UserInfo;

/**
 * The background music of a video.
 */
public class Bgm implements Parcelable {
    private long id;
    private String name;
    private String cover;
    private String play_url;
    private long file_size;
    private UserInfo user;

    public Bgm() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any new field must go at
     * the same place in both methods, or every later field is read from the wrong bytes.
     */
    protected Bgm(Parcel in) {
        id = in.readLong();
        name = in.readString();
        cover = in.readString();
        play_url = in.readString();
        file_size = in.readLong();
        user = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Url of the music's cover picture. */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(play_url);
        dest.writeLong(file_size);
        // user may be null. writeParcelable records a null marker, so readParcelable in the
        // constructor gives null back.
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readParcelable finds this field to rebuild a Bgm, as VideoDetailInfo's Parcel
     * constructor does.
     */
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
