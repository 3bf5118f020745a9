/*
 * Defines an immutable protobuf message for one custom emoji, with a Builder and a Wire
 * ProtoAdapter. It has three string fields (tags 1 to 3) and an INT32 version (tag 4), and any of
 * them may be null. Decoding sets each field on a Builder and then builds. Encoding writes only
 * the non-null fields in tag order, followed by the unknown bytes saved during decoding.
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
 * One custom emoji: its code, the emoji it stands for and where its image is.
 */
public final class Zmoji extends Message<Zmoji, Zmoji.Builder> {
    /**
     * One codec instance shared by every Zmoji. ZmojiPage uses it to encode and decode each entry
     * of its list.
     */
    public static final ProtoAdapter<Zmoji> ADAPTER = new Adapter();

    public final String code;
    public final String emojiCode;
    public final String url;
    public final Integer version;

    public Zmoji(String code, String emojiCode, String url, Integer version) {
        this(code, emojiCode, url, version, ByteString.EMPTY);
    }

    /**
     * All four fields are stored as given. A null marks a field as absent, so it is not written
     * and its tag will be missing when the bytes are read back.
     */
    public Zmoji(String code, String emojiCode, String url, Integer version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.emojiCode = emojiCode;
        this.url = url;
        this.version = version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.emojiCode = emojiCode;
        builder.url = url;
        builder.version = version;
        // Copies the unknown-field bytes into the builder, so a modified copy still carries them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (emojiCode != null) builder.append(", emojiCode=").append(emojiCode);
        if (url != null) builder.append(", url=").append(url);
        if (version != null) builder.append(", version=").append(version);
        // Swaps the leading ", " for the prefix, so code=a with version=2 prints "Zmoji{code=a,
        // version=2}". A message with no fields set prints "Zmoji{}".
        return builder.replace(0, Math.min(2, builder.length()), "Zmoji{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Zmoji, Builder> {
        public String code;
        public String emojiCode;
        public String url;
        public Integer version;

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder emojiCode(String emojiCode) {
            this.emojiCode = emojiCode;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        @Override
        public Zmoji build() {
            // The unknown fields gathered during decode become this message's stored bytes.
            return new Zmoji(code, emojiCode, url, version, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Zmoji> {
        Adapter() {
            // LENGTH_DELIMITED means each Zmoji nested in ZmojiPage is written with a length
            // prefix that comes from encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, Zmoji.class);
        }

        @Override
        public int encodedSize(Zmoji value) {
            // Each term is 0 when its field is null, which follows the same checks as encode. For
            // example, a message with only version=1 takes two bytes: one for the tag and one for
            // the varint.
            return (value.code != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.code) : 0)
                    + (value.emojiCode != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.emojiCode) : 0)
                    + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.url) : 0)
                    + (value.version != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.version) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Zmoji value) throws IOException {
            if (value.code != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.code);
            if (value.emojiCode != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.emojiCode);
            if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
            // A negative version is written as a ten-byte varint, because INT32 does not use
            // zigzag encoding.
            if (value.version != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.version);
            // Unknown fields go last, after the known fields in tag order.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Zmoji decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bounds set by beginMessage, and that ends the
            // loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.code(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.emojiCode(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.url(ProtoAdapter.STRING.decode(reader)); break;
                    // If a tag repeats, the setter overwrites the earlier value, so the last one
                    // wins.
                    case 4: builder.version(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        // Reads the value of an unmodeled tag in its raw wire form and keeps it,
                        // so it is not lost on re-encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
