/*
 * Holds one background music choice and can travel in a Parcel. It carries the server's Bgm, the
 * list the music came from, its download status, a three-state selection flag and a trim range.
 * getFileName derives a local name from the Bgm id and the play URL's last path segment.
 * getFilePath places that name in the app's music directory through StoragePaths. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order.
 */
package com.qualevik.premium.feature.ugc.view.music.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvatix.exoplayer.impl.Bgm;
import com.brarofen.base.config.GlobalConfig;

import app.core.CardData;
import app.core.StoragePaths;

/**
 * A background music as the editor and the music lists use it: the bgm from the server, where it
 * was picked, its download state, whether it is selected and the trimmed range (microseconds).
 */
public class Music extends CardData implements Parcelable {
    private Bgm bgm;
    private MusicType musicType = MusicType.RECD;
    private String categoryName;
    /**
     * Boxed so that it has three states: null for never set, true and false. The parcel keeps all
     * three.
     */
    private Boolean select;
    private Status status = Status.MUSIC_IDLE;
    private long trimInPosition;
    private long trimOutPosition;

    public Music() {
    }

    public Music(Bgm bgm) {
        this.bgm = bgm;
    }

    protected Music(Parcel in) {
        bgm = in.readParcelable(Bgm.class.getClassLoader());
        // Enums travel as ordinals, so the order of the MusicType and Status constants must be the
        // same when a parcel is written and when it is read.
        musicType = MusicType.values()[in.readInt()];
        categoryName = in.readString();
        byte selectValue = in.readByte();
        // Decodes the byte written by writeToParcel: 0 gives null, 1 gives true, and any other
        // value gives false.
        select = selectValue == 0 ? null : selectValue == 1;
        status = Status.values()[in.readInt()];
        trimInPosition = in.readLong();
        trimOutPosition = in.readLong();
    }

    public Bgm getBgm() {
        return bgm;
    }

    public void setBgm(Bgm bgm) {
        this.bgm = bgm;
    }

    public MusicType getMusicType() {
        return musicType;
    }

    public void setMusicType(MusicType musicType) {
        this.musicType = musicType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getTrimInPosition() {
        return trimInPosition;
    }

    public void setTrimInPosition(long trimInPosition) {
        this.trimInPosition = trimInPosition;
    }

    public long getTrimOutPosition() {
        return trimOutPosition;
    }

    public void setTrimOutPosition(long trimOutPosition) {
        this.trimOutPosition = trimOutPosition;
    }

    /**
     * The bgm id and the name of the play URL's file, e.g. 12 and ".../a.mp3" give "12_a.mp3";
     * null without a play URL.
     */
    public String getFileName() {
        if (bgm == null || TextUtils.isEmpty(bgm.getPlay_url())) {
            return null;
        }
        String segment = Uri.parse(bgm.getPlay_url()).getLastPathSegment();
        // A URL with no path segment falls back to "bgm", so id 12 gives "12_bgm".
        return bgm.getId() + "_" + (TextUtils.isEmpty(segment) ? "bgm" : segment);
    }

    /**
     * Where the file is saved in the music dir; null when there is no file name.
     */
    public String getFilePath() {
        // Uses the application context from GlobalConfig, so callers need no context of their own.
        return StoragePaths.Companion.getMusicFilePath(GlobalConfig.getAppContext(), getFileName());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bgm, flags);
        dest.writeInt(musicType.ordinal());
        dest.writeString(categoryName);
        // Encodes the three states of select as 0 for null, 1 for true and 2 for false.
        dest.writeByte((byte) (select == null ? 0 : select ? 1 : 2));
        dest.writeInt(status.ordinal());
        dest.writeLong(trimInPosition);
        dest.writeLong(trimOutPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
