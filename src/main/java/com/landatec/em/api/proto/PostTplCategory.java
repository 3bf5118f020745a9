/*
 * Represents a category as a two-field protobuf message, with an optional int64 id at tag 1 and an
 * optional string name at tag 2, plus a Builder for assembly and an Adapter for the wire format.
 * encode and encodedSize cover only non-null fields followed by the preserved unknown bytes.
 * decode fills a Builder field by field and then calls build().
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
 * A category of post templates.
 */
public final class PostTplCategory extends Message<PostTplCategory, PostTplCategory.Builder> {
    /**
     * Also used by PostTplCategoryPagedList to size, write and read each entry of its repeated
     * data field.
     */
    public static final ProtoAdapter<PostTplCategory> ADAPTER = new Adapter();

    public final Long id;
    public final String name;

    public PostTplCategory(Long id, String name) {
        this(id, name, ByteString.EMPTY);
    }

    public PostTplCategory(Long id, String name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.name = name;
    }

    @Override
    public Builder newBuilder() {
        // Unknown fields are carried over, so an edited copy still re-encodes the tags this class
        // does not model.
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (name != null) builder.append(", name=").append(name);
        // With only name "x" set, ", name=x" becomes "PostTplCategory{name=x}"; with no field set
        // the result is "PostTplCategory{}".
        return builder.replace(0, Math.min(2, builder.length()), "PostTplCategory{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PostTplCategory, Builder> {
        public Long id;
        public String name;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public PostTplCategory build() {
            return new PostTplCategory(id, name, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<PostTplCategory> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PostTplCategory.class);
        }

        @Override
        public int encodedSize(PostTplCategory value) {
            // Has to equal the bytes encode produces, because a message that nests this one writes
            // this number as the length prefix.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PostTplCategory value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PostTplCategory decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag 1 or 2 replaces the earlier value, and any other tag falls to
                    // default and is kept raw.
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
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
