/*
 * Carries a page of User messages under repeated tag 1 together with an optional int32 next_offset
 * under tag 2, in the same layout as the other paged lists here. Construction freezes the list,
 * and newBuilder and the Builder give a mutable path back. The Adapter converts to and from the
 * protobuf wire format and delegates every element to User.ADAPTER. It keeps unrecognised tags as
 * unknown fields.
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
 * One page of users recommended to follow.
 */
public final class RecommendedUserPagedList extends Message<RecommendedUserPagedList, RecommendedUserPagedList.Builder> {
    public static final ProtoAdapter<RecommendedUserPagedList> ADAPTER = new Adapter();

    public final List<User> data;
    public final Integer next_offset;

    public RecommendedUserPagedList(List<User> data, Integer next_offset) {
        this(data, next_offset, ByteString.EMPTY);
    }

    public RecommendedUserPagedList(List<User> data, Integer next_offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Unmodifiable copy; to change a page, go through newBuilder(), edit, and build() again.
        this.data = Internal.immutableCopyOf("data", data);
        this.next_offset = next_offset;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.data = Internal.copyOf("data", data);
        builder.next_offset = next_offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints data only when it has users and next_offset only when it is set; a page with
        // neither prints "RecommendedUserPagedList{}".
        if (!data.isEmpty()) builder.append(", data=").append(data);
        if (next_offset != null) builder.append(", next_offset=").append(next_offset);
        return builder.replace(0, Math.min(2, builder.length()), "RecommendedUserPagedList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RecommendedUserPagedList, Builder> {
        public List<User> data = Internal.newMutableList();
        public Integer next_offset;

        /**
         * Each element must be non-null, and the list is kept by reference until build() copies
         * it.
         */
        public Builder data(List<User> data) {
            Internal.checkElementsNotNull(data);
            this.data = data;
            return this;
        }

        public Builder next_offset(Integer next_offset) {
            this.next_offset = next_offset;
            return this;
        }

        @Override
        public RecommendedUserPagedList build() {
            return new RecommendedUserPagedList(data, next_offset, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<RecommendedUserPagedList> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RecommendedUserPagedList.class);
        }

        @Override
        public int encodedSize(RecommendedUserPagedList value) {
            // This is the sum of each user's tagged body, the offset if present, and the raw
            // unknown bytes; encode must produce exactly this many bytes.
            return User.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
                    + (value.next_offset != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.next_offset) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecommendedUserPagedList value) throws IOException {
            User.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            if (value.next_offset != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.next_offset);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecommendedUserPagedList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag reports -1 at the end of the bounds that beginMessage set for
            // this message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.data.add(User.ADAPTER.decode(reader)); break;
                    case 2: builder.next_offset(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        // Unrecognised tags are read according to their wire encoding and stored,
                        // so re-encoding the result reproduces them.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
