/*
 * Wraps a list of FavoriteItem messages as repeated protobuf field 1. Decoding appends each
 * field-1 entry to the builder's mutable list in stream order and keeps other tags as unknown
 * fields, and build() then freezes the list into the message. newBuilder() returns a mutable copy,
 * so edits start from the current items without changing this message.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * The items of a favorite or unfavorite call.
 */
public final class FavoriteListBody extends Message<FavoriteListBody, FavoriteListBody.Builder> {
    public static final ProtoAdapter<FavoriteListBody> ADAPTER = new Adapter();

    /**
     * Never replaced after construction. It holds the frozen copy made by the constructor.
     */
    public final List<FavoriteItem> items;

    public FavoriteListBody(List<FavoriteItem> items) {
        this(items, ByteString.EMPTY);
    }

    public FavoriteListBody(List<FavoriteItem> items, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copying freezes the list, so changes to the caller's list after this point do not show
        // in the message.
        this.items = Internal.immutableCopyOf("items", items);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Mutable copy so the builder can be changed freely.
        builder.items = Internal.copyOf("items", items);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list prints as "FavoriteListBody{}", because Math.min(2, 0) makes the replace a
        // plain insert.
        if (!items.isEmpty()) builder.append(", items=").append(items);
        return builder.replace(0, Math.min(2, builder.length()), "FavoriteListBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<FavoriteListBody, Builder> {
        /**
         * Starts empty and mutable so decode can append entries without the setter.
         */
        public List<FavoriteItem> items = Internal.newMutableList();

        public Builder items(List<FavoriteItem> items) {
            // Rejects null elements. The given list is kept by reference until build() copies it.
            Internal.checkElementsNotNull(items);
            this.items = items;
            return this;
        }

        @Override
        public FavoriteListBody build() {
            return new FavoriteListBody(items, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<FavoriteListBody> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FavoriteListBody.class);
        }

        @Override
        public int encodedSize(FavoriteListBody value) {
            // Each item costs one tag byte, a length varint and its own size, and an empty list
            // costs nothing beyond the unknown fields.
            return FavoriteItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.items)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FavoriteListBody value) throws IOException {
            FavoriteItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FavoriteListBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // One element per field-1 entry, appended in stream order.
                    case 1: builder.items.add(FavoriteItem.ADAPTER.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored raw for re-encoding.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
