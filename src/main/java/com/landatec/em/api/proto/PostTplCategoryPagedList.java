/*
 * Carries a list of PostTplCategory entries under repeated tag 1, with no offset or count field of
 * its own. The constructor freezes the list and newBuilder hands back a mutable copy. The Adapter
 * writes each element as a separate tag-1 record through PostTplCategory.ADAPTER. On decode it
 * reassembles them by appending to the builder's list before build().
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
 * The categories of post templates.
 */
public final class PostTplCategoryPagedList extends Message<PostTplCategoryPagedList, PostTplCategoryPagedList.Builder> {
    public static final ProtoAdapter<PostTplCategoryPagedList> ADAPTER = new Adapter();

    public final List<PostTplCategory> data;

    public PostTplCategoryPagedList(List<PostTplCategory> data) {
        this(data, ByteString.EMPTY);
    }

    public PostTplCategoryPagedList(List<PostTplCategory> data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copied into an unmodifiable list, so the message stays fixed after construction whatever
        // happens to the caller's list.
        this.data = Internal.immutableCopyOf("data", data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.data = Internal.copyOf("data", data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!data.isEmpty()) builder.append(", data=").append(data);
        return builder.replace(0, Math.min(2, builder.length()), "PostTplCategoryPagedList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PostTplCategoryPagedList, Builder> {
        /**
         * Starts as an empty mutable list so decode can add to it directly without calling the
         * setter.
         */
        public List<PostTplCategory> data = Internal.newMutableList();

        /**
         * Validates each element but stores the given list itself rather than a copy; the copy is
         * made only in build().
         */
        public Builder data(List<PostTplCategory> data) {
            Internal.checkElementsNotNull(data);
            this.data = data;
            return this;
        }

        @Override
        public PostTplCategoryPagedList build() {
            return new PostTplCategoryPagedList(data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<PostTplCategoryPagedList> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PostTplCategoryPagedList.class);
        }

        @Override
        public int encodedSize(PostTplCategoryPagedList value) {
            // An empty list contributes 0 bytes, so a message with no data and no unknown fields
            // has size 0 and encodes to nothing.
            return PostTplCategory.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PostTplCategoryPagedList value) throws IOException {
            PostTplCategory.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PostTplCategoryPagedList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record adds one category in the order it was read.
                    case 1: builder.data.add(PostTplCategory.ADAPTER.decode(reader)); break;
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
