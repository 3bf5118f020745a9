package com.qualevik.premium.feature.ugc.view.music.entities;

/**
 * Download state of a music in the music lists.
 */
public enum Status {
    MUSIC_IDLE,
    MUSIC_DOWNLOADING,
    MUSIC_DOWNLOADED
}
