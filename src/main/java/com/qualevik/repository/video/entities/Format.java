/*
 * Holds one stream's server fields plus the preloader's progress on it. The eleven private fields
 * travel through a Parcel in a fixed order, and getPlayUrl, isValid and isH265 derive playback
 * choices from those fields.
 */
package com.qualevik.repository.video.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One playable stream of a video as the server lists it: quality alias, mime and codecs, urls and
 * size, plus what the preloader has cached of it.
 */
public class Format implements Parcelable {
    private String tag;
    private String alias;
    private String mime;
    private String url;
    private String playUrl;
    private String ext;
    private String codecs;
    private long size;
    private long bitrate;
    private int width;
    private int height;
    /**
     * Set from outside after construction. Neither constructor fills these fields and
     * writeToParcel leaves them out, so a copy read back from a Parcel has all four at zero.
     */
    public long firstSecondOffset;
    public long bufferedAudioSizeBytes;
    public long bufferedVideoSizeBytes;
    public long bufferedPositionMs;

    public Format() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: seven strings, two longs, two ints. Adding
     * or moving a field means changing both methods together.
     */
    protected Format(Parcel in) {
        tag = in.readString();
        alias = in.readString();
        mime = in.readString();
        url = in.readString();
        playUrl = in.readString();
        ext = in.readString();
        codecs = in.readString();
        size = in.readLong();
        bitrate = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Format> CREATOR = new Creator<Format>() {
        @Override
        public Format createFromParcel(Parcel in) {
            return new Format(in);
        }

        @Override
        public Format[] newArray(int size) {
            return new Format[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(alias);
        dest.writeString(mime);
        dest.writeString(url);
        dest.writeString(playUrl);
        dest.writeString(ext);
        dest.writeString(codecs);
        dest.writeLong(size);
        dest.writeLong(bitrate);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets only the identity and the urls; ext, codecs, size, bitrate and the dimensions stay null
     * or zero.
     */
    public Format(String tag, String alias, String mime, String url, String playUrl) {
        this.tag = tag;
        this.alias = alias;
        this.mime = mime;
        this.url = url;
        this.playUrl = playUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getAlias() {
        return alias;
    }

    public String getMime() {
        return mime;
    }

    public String getUrl() {
        return url;
    }

    /** The url to play; the listed url when no separate play url is given. */
    public String getPlayUrl() {
        return TextUtils.isEmpty(playUrl) ? url : playUrl;
    }

    public String getExt() {
        return ext;
    }

    public String getCodecs() {
        return codecs;
    }

    public long getSize() {
        return size;
    }

    public long getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVideo() {
        // Checks only the mime prefix, so "video/mp4" counts as video, and a null mime makes both
        // isVideo and isAudio false.
        return mime != null && mime.startsWith("video/");
    }

    public boolean isAudio() {
        return mime != null && mime.startsWith("audio/");
    }

    /** True when the codecs (or, without them, the mime) name H.265 / HEVC. */
    public boolean isH265() {
        // With both fields null, String.valueOf yields the text "null", which matches nothing.
        // Lowercasing lets "HEVC" match, and codecs "hvc1.1.6.L93" matches through "hvc".
        String text = (codecs != null ? codecs : String.valueOf(mime)).toLowerCase();
        return text.contains("hev") || text.contains("hvc") || text.contains("265");
    }

    /** A format can be played when it has a url to play. */
    public boolean isValid() {
        // Because this goes through getPlayUrl, a format with an empty playUrl but a url set is
        // still valid.
        return !TextUtils.isEmpty(getPlayUrl());
    }

    @Override
    public String toString() {
        return "Format{alias=" + alias + ", mime=" + mime + ", codecs=" + codecs + ", size=" + size
                + ", bitrate=" + bitrate + ", " + width + "x" + height + ", playUrl=" + getPlayUrl() + "}";
    }
}
