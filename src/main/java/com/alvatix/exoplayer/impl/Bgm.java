package com.alvatix.exoplayer.impl;

/**
 * The background music of a video.
 */
public class Bgm {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
