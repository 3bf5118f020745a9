/*
 * Carries five nullable fields on tags 1 to 5 (an INT64 id, three STRINGs and an INT32 size) as an
 * immutable Wire protobuf message. A Builder gathers values before build(), and the private
 * Adapter converts between message and bytes. Decode fills a fresh Builder tag by tag. encodedSize
 * and encode visit the non-null fields in tag order, then append any unrecognised fields kept from
 * decoding.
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
 * A text of a post template.
 */
public final class TplText extends Message<TplText, TplText.Builder> {
    /**
     * Every constructor passes this adapter to the superclass, so all TplText instances encode and
     * decode through the one private Adapter below.
     */
    public static final ProtoAdapter<TplText> ADAPTER = new Adapter();

    public final Long id;
    public final String content;
    public final String color_id;
    public final Integer size;
    public final String position;

    public TplText(Long id, String content, String color_id, Integer size, String position) {
        // Supplies ByteString.EMPTY, so a message made in code carries no unknown fields and
        // encodes only the tags set here.
        this(id, content, color_id, size, position, ByteString.EMPTY);
    }

    public TplText(Long id, String content, String color_id, Integer size, String position, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.content = content;
        this.color_id = color_id;
        this.size = size;
        this.position = position;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.content = content;
        builder.color_id = color_id;
        builder.size = size;
        builder.position = position;
        // Carrying over the unknown fields lets newBuilder().build() keep tags that decode did not
        // recognise, so re-encoding the rebuilt message still emits them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (content != null) builder.append(", content=").append(content);
        if (color_id != null) builder.append(", color_id=").append(color_id);
        if (size != null) builder.append(", size=").append(size);
        if (position != null) builder.append(", position=").append(position);
        // Each appended field starts with ", ", and replacing the first two characters swaps that
        // separator for the prefix. For example, id 7 with size 12 gives ", id=7, size=12", then
        // "TplText{id=7, size=12}". With nothing set, min(2, 0) is 0 and the result is
        // "TplText{}".
        return builder.replace(0, Math.min(2, builder.length()), "TplText{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TplText, Builder> {
        public Long id;
        public String content;
        public String color_id;
        public Integer size;
        public String position;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder color_id(String color_id) {
            this.color_id = color_id;
            return this;
        }

        public Builder size(Integer size) {
            this.size = size;
            return this;
        }

        public Builder position(String position) {
            this.position = position;
            return this;
        }

        @Override
        public TplText build() {
            return new TplText(id, content, color_id, size, position, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TplText> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TplText.class);
        }

        @Override
        public int encodedSize(TplText value) {
            // Must agree with encode byte for byte, since a length prefix written from this total
            // frames the encoded output. A field counts only when non-null: content "hi" at tag 2
            // is 1 key byte, 1 length byte and 2 text bytes, 4 in all.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
                    + (value.color_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.color_id) : 0)
                    + (value.size != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.size) : 0)
                    + (value.position != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.position) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TplText value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            if (value.color_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.color_id);
            if (value.size != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.size);
            if (value.position != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.position);
            // Unknown bytes go after tag 5, so unrecognised fields that sat between known ones in
            // the input come out at the end after re-encoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TplText decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are consumed; a tag seen twice calls
            // its setter twice, so the later value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.color_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.size(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.position(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // The wire type is peeked first so the matching raw adapter reads exactly
                        // this one value, leaving the reader on the next tag, and the value is
                        // kept for re-encoding.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
