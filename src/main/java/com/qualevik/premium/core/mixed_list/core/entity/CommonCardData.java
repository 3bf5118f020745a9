package com.qualevik.premium.core.mixed_list.core.entity;

import android.os.Bundle;

import app.core.CardData;

/**
 * Extras a card carries for its holder, such as the comment page of an expand-replies card
 * ("comment_page_info").
 */
public class CommonCardData extends CardData {
    private final Bundle extras;

    public CommonCardData(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
