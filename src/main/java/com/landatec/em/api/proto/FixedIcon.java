/*
 * Describes one icon entry by a 64-bit id, three optional strings and a string-to-string map, and
 * converts it to and from protobuf fields 1 to 5. Builder and newBuilder() move all five values
 * and the unknown fields between builder and message, and the map is copied each way so neither
 * side can change the other. The nested Adapter, shared as ADAPTER, handles field 5 through a map
 * adapter that writes each key/value pair as its own field-5 entry. encodedSize and encode visit
 * the fields in the same order, so the size matches the bytes written.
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
 * An entry of the icon grid of the feed.
 */
public final class FixedIcon extends Message<FixedIcon, FixedIcon.Builder> {
    public static final ProtoAdapter<FixedIcon> ADAPTER = new Adapter();

    /**
     * Written as an int64 varint when non-null, and a negative id takes ten bytes. Null means the
     * field was absent.
     */
    public final Long id;
    public final String name;
    public final String icon;
    public final String intent;
    /**
     * Frozen by the constructor. An empty map is neither encoded nor printed.
     */
    public final Map<String, String> meta_data;

    public FixedIcon(Long id, String name, String icon, String intent, Map<String, String> meta_data) {
        this(id, name, icon, intent, meta_data, ByteString.EMPTY);
    }

    public FixedIcon(Long id, String name, String icon, String intent, Map<String, String> meta_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.intent = intent;
        // Copying here keeps the message unaffected by later changes to the caller's map.
        this.meta_data = Internal.immutableCopyOf("meta_data", meta_data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.icon = icon;
        builder.intent = intent;
        // Mutable copy so the builder can add or remove entries without touching this message.
        builder.meta_data = Internal.copyOf("meta_data", meta_data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (name != null) builder.append(", name=").append(name);
        if (icon != null) builder.append(", icon=").append(icon);
        if (intent != null) builder.append(", intent=").append(intent);
        // Skipped when empty. For id 3 and an empty map the result is "FixedIcon{id=3}".
        if (!meta_data.isEmpty()) builder.append(", meta_data=").append(meta_data);
        return builder.replace(0, Math.min(2, builder.length()), "FixedIcon{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<FixedIcon, Builder> {
        public Long id;
        public String name;
        public String icon;
        public String intent;
        /**
         * Starts empty and mutable so decode can merge entries into it with putAll.
         */
        public Map<String, String> meta_data = Internal.newMutableMap();

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder intent(String intent) {
            this.intent = intent;
            return this;
        }

        public Builder meta_data(Map<String, String> meta_data) {
            // Rejects a map that holds null keys or values. The map is kept by reference until
            // build() copies it.
            Internal.checkElementsNotNull(meta_data);
            this.meta_data = meta_data;
            return this;
        }

        @Override
        public FixedIcon build() {
            return new FixedIcon(id, name, icon, intent, meta_data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<FixedIcon> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FixedIcon.class);
        }

        @Override
        public int encodedSize(FixedIcon value) {
            // The map adapter counts each entry as a separate field-5 record with its own tag and
            // length, so a map of two pairs adds two records. An empty map adds nothing.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
                    + (value.icon != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon) : 0)
                    + (value.intent != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.intent) : 0)
                    + ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).encodedSizeWithTag(5, value.meta_data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FixedIcon value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            if (value.icon != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
            if (value.intent != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.intent);
            // A new map adapter is made on each call. The one in encodedSize must use the same key
            // and value adapters, or the size and the written bytes disagree.
            ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).encodeWithTag(writer, 5, value.meta_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FixedIcon decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.icon(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.intent(ProtoAdapter.STRING.decode(reader)); break;
                    // Each field-5 entry decodes to a map of one pair, which putAll merges in. A
                    // key repeated later in the stream therefore replaces its earlier value.
                    case 5: builder.meta_data.putAll(ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw and written back by encode.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
