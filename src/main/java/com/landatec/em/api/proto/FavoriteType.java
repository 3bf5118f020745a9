/*
 * Maps its single constant, VIDEO, to wire number 1 and back for Wire's enum adapter.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * What a favorite list holds.
 */
public enum FavoriteType implements WireEnum {
    VIDEO(1);

    public static final ProtoAdapter<FavoriteType> ADAPTER = ProtoAdapter.newEnumAdapter(FavoriteType.class);

    private final int value;

    FavoriteType(int value) {
        this.value = value;
    }

    public static FavoriteType fromValue(int value) {
        for (FavoriteType item : values()) {
            if (item.value == value) return item;
        }
        // Any number other than 1, including 0, gives null.
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
