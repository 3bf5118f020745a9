/*
 * Describes a template's background music track (id, name, cover, play_url and file_size) as an
 * immutable protobuf message. Values enter through the Builder or the constructors, newBuilder()
 * copies them back out for editing, and Adapter is the codec. All five fields are optional on the
 * wire: encode() writes only non-null ones under tags 1 to 5 and then the unknown-field bytes,
 * encodedSize() totals exactly those parts, and decode() rebuilds a TplBgm through a fresh
 * Builder.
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
 * The background music of a post template.
 */
public final class TplBgm extends Message<TplBgm, TplBgm.Builder> {
    public static final ProtoAdapter<TplBgm> ADAPTER = new Adapter();

    /**
     * Each field is boxed so null marks absence; 0 and the empty string are real values and are
     * encoded.
     */
    public final Long id;
    public final String name;
    public final String cover;
    public final String play_url;
    /**
     * Written as an int64 varint, so sizes below 128 take one byte and larger ones grow by a byte
     * for every further seven bits.
     */
    public final Long file_size;

    public TplBgm(Long id, String name, String cover, String play_url, Long file_size) {
        this(id, name, cover, play_url, file_size, ByteString.EMPTY);
    }

    public TplBgm(Long id, String name, String cover, String play_url, Long file_size, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.play_url = play_url;
        this.file_size = file_size;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.cover = cover;
        builder.play_url = play_url;
        builder.file_size = file_size;
        // Without this the unknown tags kept at decode time would be lost on the next build().
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (name != null) builder.append(", name=").append(name);
        if (cover != null) builder.append(", cover=").append(cover);
        if (play_url != null) builder.append(", play_url=").append(play_url);
        if (file_size != null) builder.append(", file_size=").append(file_size);
        // With only id=7 set, the buffer ", id=7" has its first two characters replaced, giving
        // "TplBgm{id=7}".
        return builder.replace(0, Math.min(2, builder.length()), "TplBgm{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TplBgm, Builder> {
        public Long id;
        public String name;
        public String cover;
        public String play_url;
        public Long file_size;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder cover(String cover) {
            this.cover = cover;
            return this;
        }

        public Builder play_url(String play_url) {
            this.play_url = play_url;
            return this;
        }

        public Builder file_size(Long file_size) {
            this.file_size = file_size;
            return this;
        }

        @Override
        public TplBgm build() {
            // buildUnknownFields() collects the bytes added through addUnknownField(s) so they
            // travel with the new message.
            return new TplBgm(id, name, cover, play_url, file_size, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TplBgm> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TplBgm.class);
        }

        @Override
        public int encodedSize(TplBgm value) {
            // Must count the same fields encode() writes; file_size 1000 is a key byte plus a
            // two-byte varint, 3 bytes, and a play_url of 20 ASCII characters is 1 + 1 + 20 = 22.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
                    + (value.cover != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.cover) : 0)
                    + (value.play_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.play_url) : 0)
                    + (value.file_size != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.file_size) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TplBgm value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            if (value.cover != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cover);
            if (value.play_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.play_url);
            if (value.file_size != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.file_size);
            // Unknown bytes go last, after the known fields, in the order they were collected.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TplBgm decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag() reports -1 at the end of this message; fields may arrive in
            // any order and each case just sets the matching Builder field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.cover(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.play_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.file_size(ProtoAdapter.INT64.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Keeps an unrecognised tag with its declared encoding instead of dropping
                        // it.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
