/*
 * Models one feed banner as an immutable Wire protobuf message: an id, three text fields and a
 * string-to-string map, plus any fields the decoder did not recognize. Values are gathered in
 * Builder, turned into a message by build(), and turned back into a Builder by newBuilder() for
 * edits. The nested Adapter is the codec for every read and write. Its encodedSize and encode must
 * agree on the same five tags and null checks, and decode rebuilds a message by feeding tags into
 * a fresh Builder. A null scalar is left off the wire and is null again after decoding.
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
 * A small banner of the feed with a title.
 */
public final class MiniBanner extends Message<MiniBanner, MiniBanner.Builder> {
    public static final ProtoAdapter<MiniBanner> ADAPTER = new Adapter();

    public final Long id;
    public final String title;
    public final String cover;
    public final String action;
    /**
     * toString calls isEmpty on this map with no null check. A decoded message with no tag-5
     * records gets the Builder's fresh empty map, so an absent map reads as empty, not null.
     */
    public final Map<String, String> meta_data;

    public MiniBanner(Long id, String title, String cover, String action, Map<String, String> meta_data) {
        this(id, title, cover, action, meta_data, ByteString.EMPTY);
    }

    public MiniBanner(Long id, String title, String cover, String action, Map<String, String> meta_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.action = action;
        this.meta_data = Internal.immutableCopyOf("meta_data", meta_data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.title = title;
        builder.cover = cover;
        builder.action = action;
        // Scalars are handed over as they are, the map goes through Internal.copyOf instead of the
        // message's own field, and unknown fields are carried across, so build() on an untouched
        // builder yields the same field values.
        builder.meta_data = Internal.copyOf("meta_data", meta_data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (title != null) builder.append(", title=").append(title);
        if (cover != null) builder.append(", cover=").append(cover);
        if (action != null) builder.append(", action=").append(action);
        if (!meta_data.isEmpty()) builder.append(", meta_data=").append(meta_data);
        // Each present field added ", name=value", so the first two characters are a stray
        // separator and are replaced by the prefix. With only id=7 the buffer is ", id=7" and the
        // result is MiniBanner{id=7}. With nothing set, min(2, 0) is 0, giving MiniBanner{}.
        return builder.replace(0, Math.min(2, builder.length()), "MiniBanner{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MiniBanner, Builder> {
        public Long id;
        public String title;
        public String cover;
        public String action;
        public Map<String, String> meta_data = Internal.newMutableMap();

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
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
            // Entries are checked through Internal.checkElementsNotNull, then the given map object
            // itself is kept, so later changes through the caller's reference show in this builder
            // until build().
            Internal.checkElementsNotNull(meta_data);
            this.meta_data = meta_data;
            return this;
        }

        @Override
        public MiniBanner build() {
            return new MiniBanner(id, title, cover, action, meta_data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<MiniBanner> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiniBanner.class);
        }

        @Override
        public int encodedSize(MiniBanner value) {
            // Must equal the byte count encode writes. For example, id=7 alone is one key byte
            // plus one varint byte, 2 bytes. title "abc" adds a key byte, a length byte and 3
            // bytes, 5 more.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
                    + (value.cover != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.cover) : 0)
                    + (value.action != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.action) : 0)
                    + ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).encodedSizeWithTag(5, value.meta_data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiniBanner value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
            if (value.cover != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cover);
            if (value.action != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.action);
            // Each entry goes out as its own tag-5 record holding key and value, so an empty map
            // writes nothing and needs no null guard like the scalars.
            ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).encodeWithTag(writer, 5, value.meta_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiniBanner decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.cover(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.action(ProtoAdapter.STRING.decode(reader)); break;
                    // A tag-5 record holds one entry, so putAll merges each into the builder's map
                    // and a key seen again replaces the earlier value. A repeated scalar tag
                    // likewise keeps its last value.
                    case 5: builder.meta_data.putAll(ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Tags other than 1 to 5 are read by their own wire encoding and kept, so
                        // encode writes them back out.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
