/*
 * Holds a medal as three optional strings and converts it to and from protobuf wire format through
 * the Wire library. Instances are immutable, so changes go through newBuilder. It copies the
 * fields and any unknown fields into a mutable Builder, whose build call makes a new Medal. The
 * private Adapter writes name, type and icon as string fields 1 to 3 and skips nulls. It keeps any
 * other fields it decodes, so they are written back unchanged.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * A medal a user holds: its name, type and icon.
 */
public final class Medal extends Message<Medal, Medal.Builder> {
    /**
     * Shared codec passed to every instance's superclass; encodedSize, encode and decode must
     * agree on the tag numbers 1 to 3.
     */
    public static final ProtoAdapter<Medal> ADAPTER = new Adapter();

    public final String name;
    public final String type;
    public final String icon;

    public Medal(String name, String type, String icon) {
        this(name, type, icon, ByteString.EMPTY);
    }

    /**
     * A null field means the field is absent on the wire. unknownFields carries bytes from tags
     * this class does not read, so a decode followed by an encode keeps them.
     */
    public Medal(String name, String type, String icon, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.type = type;
        this.icon = icon;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.type = type;
        builder.icon = icon;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (name != null) builder.append(", name=").append(name);
        if (type != null) builder.append(", type=").append(type);
        if (icon != null) builder.append(", icon=").append(icon);
        // Each present field adds a leading comma and space, and the replace swaps those first two
        // characters for the prefix. A name of "gold" alone gives ", name=gold" and then
        // "Medal{name=gold}". With no field set the length is 0, so nothing is replaced and the
        // result is "Medal{}".
        return builder.replace(0, Math.min(2, builder.length()), "Medal{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Medal, Builder> {
        public String name;
        public String type;
        public String icon;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public Medal build() {
            return new Medal(name, type, icon, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Medal> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Medal.class);
        }

        @Override
        public int encodedSize(Medal value) {
            // Must count exactly what encode writes, with the same null checks and tags, because
            // this size frames the medal when it is nested in another message.
            return (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) : 0)
                    + (value.type != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.type) : 0)
                    + (value.icon != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Medal value) throws IOException {
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            if (value.type != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.type);
            if (value.icon != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Medal decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of this message. A repeated tag overwrites
            // the earlier value, so the last one wins. Any other tag is kept as an unknown field
            // in its own encoding.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.type(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.icon(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
