/*
 * Carries one page of PostTpl messages under repeated tag 1 plus an optional int32 next_offset
 * under tag 2. Each element is sized, written and read through PostTpl.ADAPTER, so every template
 * and its own child lists go through that adapter in turn. The Builder collects elements and the
 * offset. decode appends each tag-1 record and sets the offset, and build() freezes the list.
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
 * A page of post templates; a missing or zero next_offset ends the list.
 */
public final class PostTplPagedList extends Message<PostTplPagedList, PostTplPagedList.Builder> {
    public static final ProtoAdapter<PostTplPagedList> ADAPTER = new Adapter();

    public final List<PostTpl> data;
    /**
     * Boxed so an absent offset stays null and is left out of the encoding rather than being
     * written as 0.
     */
    public final Integer next_offset;

    public PostTplPagedList(List<PostTpl> data, Integer next_offset) {
        this(data, next_offset, ByteString.EMPTY);
    }

    public PostTplPagedList(List<PostTpl> data, Integer next_offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.data = Internal.immutableCopyOf("data", data);
        this.next_offset = next_offset;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A fresh mutable copy, so adding to the builder's data leaves this message untouched.
        builder.data = Internal.copyOf("data", data);
        builder.next_offset = next_offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!data.isEmpty()) builder.append(", data=").append(data);
        if (next_offset != null) builder.append(", next_offset=").append(next_offset);
        // With empty data and next_offset 20 this gives "PostTplPagedList{next_offset=20}",
        // because the data list is printed only when it is non-empty.
        return builder.replace(0, Math.min(2, builder.length()), "PostTplPagedList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PostTplPagedList, Builder> {
        public List<PostTpl> data = Internal.newMutableList();
        public Integer next_offset;

        /**
         * Rejects null elements but holds this exact list until build() copies it.
         */
        public Builder data(List<PostTpl> data) {
            Internal.checkElementsNotNull(data);
            this.data = data;
            return this;
        }

        public Builder next_offset(Integer next_offset) {
            this.next_offset = next_offset;
            return this;
        }

        @Override
        public PostTplPagedList build() {
            return new PostTplPagedList(data, next_offset, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<PostTplPagedList> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PostTplPagedList.class);
        }

        @Override
        public int encodedSize(PostTplPagedList value) {
            // PostTpl.ADAPTER sizes every template in full, including its nested lists, so this
            // total grows with the whole tree under the page.
            return PostTpl.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
                    + (value.next_offset != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.next_offset) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PostTplPagedList value) throws IOException {
            // Data is written before next_offset, but decode accepts the two tags in any order.
            PostTpl.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            if (value.next_offset != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.next_offset);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PostTplPagedList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.data.add(PostTpl.ADAPTER.decode(reader)); break;
                    // If the offset appears more than once, the last value read is kept.
                    case 2: builder.next_offset(ProtoAdapter.INT32.decode(reader)); break;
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
