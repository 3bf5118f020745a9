package com.qualevik.premium.feature.ugc.entity;

import app.core.CardData;

/**
 * A music category card: its id, name and icon.
 */
public class BgmCategory extends CardData {
    private long id;
    private String name;
    private String icon;

    public BgmCategory() {
    }

    public BgmCategory(long id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
