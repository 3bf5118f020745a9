/*
 * Holds two optional strings, large and small, encoded as protobuf string fields 1 and 2. Builder
 * collects the values, and build() passes them with any kept unknown fields to the full
 * constructor. The nested Adapter, shared as ADAPTER, sizes, writes and reads the two fields in
 * the same order and keeps unrecognised tags as raw unknown fields.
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
 * The cover images of a video in two sizes.
 */
public final class Cover extends Message<Cover, Cover.Builder> {
    public static final ProtoAdapter<Cover> ADAPTER = new Adapter();

    /**
     * Either may be null, which leaves that field out of the encoded bytes and out of toString.
     */
    public final String large;
    public final String small;

    public Cover(String large, String small) {
        this(large, small, ByteString.EMPTY);
    }

    public Cover(String large, String small, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.large = large;
        this.small = small;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.large = large;
        builder.small = small;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (large != null) builder.append(", large=").append(large);
        if (small != null) builder.append(", small=").append(small);
        // With only small set to "s" the result is "Cover{small=s}". With neither set, Math.min
        // yields 0 and the result is "Cover{}".
        return builder.replace(0, Math.min(2, builder.length()), "Cover{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Cover, Builder> {
        public String large;
        public String small;

        public Builder large(String large) {
            this.large = large;
            return this;
        }

        public Builder small(String small) {
            this.small = small;
            return this;
        }

        @Override
        public Cover build() {
            // Unknown fields gathered by decode are passed on, so they are written again when this
            // Cover is encoded.
            return new Cover(large, small, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Cover> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Cover.class);
        }

        @Override
        public int encodedSize(Cover value) {
            // Must match encode byte for byte. For large "abc" and small null: tag byte 1, length
            // byte 1 and 3 data bytes give 5.
            return (value.large != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.large) : 0)
                    + (value.small != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.small) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Cover value) throws IOException {
            if (value.large != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.large);
            if (value.small != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.small);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Cover decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag() reports -1 at the end of this message. A repeated tag keeps
            // its last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.large(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.small(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        // Other tags are decoded by their own wire encoding and stored raw rather
                        // than dropped.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
