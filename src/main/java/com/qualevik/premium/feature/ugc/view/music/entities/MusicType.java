package com.qualevik.premium.feature.ugc.view.music.entities;

/**
 * Where a music was picked: a music category or the recommended list. type is the value reported
 * as uni_category.
 */
public enum MusicType {
    CAGEGORY("category"),
    RECD("recommend");

    private final String type;

    MusicType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
