/*
 * Lists four description targets with fixed wire numbers 0 to 3 and converts between a number and
 * its constant for Wire's enum adapter.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Where the description of a topic leads.
 */
public enum DescType implements WireEnum {
    NO_PAGE(0),
    INTENT(1),
    EXTERNAL(2),
    RULES_PAGE(3);

    public static final ProtoAdapter<DescType> ADAPTER = ProtoAdapter.newEnumAdapter(DescType.class);

    private final int value;

    DescType(int value) {
        this.value = value;
    }

    public static DescType fromValue(int value) {
        for (DescType item : values()) {
            if (item.value == value) return item;
        }
        // A number outside 0 to 3 gives null, so callers must handle that case.
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
