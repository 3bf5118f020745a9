/*
 * Holds a banner's id, cover, action and a string-to-string meta_data map, and converts them to
 * and from protobuf as tags 1 to 4. The id uses INT64, the two strings STRING, and meta_data a map
 * adapter built from two STRING adapters on each call. decode fills a Builder whose map starts
 * empty, and newBuilder copies a message back into a Builder.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

/**
 * A banner of the feed: its image, where it leads and its report data.
 */
public final class Banner extends Message<Banner, Banner.Builder> {
    public static final ProtoAdapter<Banner> ADAPTER = new Adapter();

    public final Long id;
    public final String cover;
    public final String action;
    public final Map<String, String> meta_data;

    public Banner(Long id, String cover, String action, Map<String, String> meta_data) {
        this(id, cover, action, meta_data, ByteString.EMPTY);
    }

    public Banner(Long id, String cover, String action, Map<String, String> meta_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.cover = cover;
        this.action = action;
        // meta_data goes through Internal.immutableCopyOf, the Wire helper for map fields, while
        // id, cover and action are stored as given and may be null.
        this.meta_data = Internal.immutableCopyOf("meta_data", meta_data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.cover = cover;
        builder.action = action;
        // The map is taken through Internal.copyOf, the counterpart of immutableCopyOf in the
        // constructor, and unknown fields carry over so a rebuilt banner still encodes them.
        builder.meta_data = Internal.copyOf("meta_data", meta_data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (cover != null) builder.append(", cover=").append(cover);
        if (action != null) builder.append(", action=").append(action);
        // An empty map is left out like a null scalar: with only id 7 set the result is
        // "Banner{id=7}", and with nothing set it is "Banner{}".
        if (!meta_data.isEmpty()) builder.append(", meta_data=").append(meta_data);
        return builder.replace(0, Math.min(2, builder.length()), "Banner{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Banner, Builder> {
        public Long id;
        public String cover;
        public String action;
        /**
         * Starts as an empty map so decode can putAll each entry without calling the setter.
         */
        public Map<String, String> meta_data = Internal.newMutableMap();

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder cover(String cover) {
            this.cover = cover;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder meta_data(Map<String, String> meta_data) {
            // Rejects a map with null entries, then keeps the map itself by reference until build.
            Internal.checkElementsNotNull(meta_data);
            this.meta_data = meta_data;
            return this;
        }

        @Override
        public Banner build() {
            return new Banner(id, cover, action, meta_data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Banner> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Banner.class);
        }

        @Override
        public int encodedSize(Banner value) {
            // The map term adds one tag-4 record per entry and nothing for an empty map; every
            // term here must match what encode writes.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.cover != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.cover) : 0)
                    + (value.action != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.action) : 0)
                    + ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).encodedSizeWithTag(4, value.meta_data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Banner value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.cover != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.cover);
            if (value.action != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.action);
            // Each map entry is written as its own tag-4 record, and an empty map writes nothing.
            ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).encodeWithTag(writer, 4, value.meta_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Banner decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.cover(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.action(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-4 record carries one key-value entry and putAll adds it, so a key
                    // seen twice keeps the value read last.
                    case 4: builder.meta_data.putAll(ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).decode(reader)); break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept as an unknown field.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the message opened with this token before build runs.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
