/*
 * Defines an immutable protobuf message for one page of Video results, with a Builder and a Wire
 * ProtoAdapter. The videos are a repeated field (tag 1), followed by an optional INT32 next_offset
 * and an optional INT64 total_items. Decoding adds each Video to the builder's list in the order
 * read, and build freezes that list into the message. Each video goes through Video.ADAPTER, so a
 * Video's unknown fields are kept inside its own entry.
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
 * One page of videos; next_offset is the cursor of the following page.
 */
public final class VideoPagedList extends Message<VideoPagedList, VideoPagedList.Builder> {
    public static final ProtoAdapter<VideoPagedList> ADAPTER = new Adapter();

    public final List<Video> data;
    public final Integer next_offset;
    public final Long total_items;

    public VideoPagedList(List<Video> data, Integer next_offset, Long total_items) {
        this(data, next_offset, total_items, ByteString.EMPTY);
    }

    public VideoPagedList(List<Video> data, Integer next_offset, Long total_items, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Keeps an immutable copy of the list, so the builder or caller can change theirs
        // afterwards without affecting this message.
        this.data = Internal.immutableCopyOf("data", data);
        this.next_offset = next_offset;
        this.total_items = total_items;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy for the builder, so the message's own list stays untouched.
        builder.data = Internal.copyOf("data", data);
        builder.next_offset = next_offset;
        builder.total_items = total_items;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out, so a page with only next_offset=20 prints
        // "VideoPagedList{next_offset=20}".
        if (!data.isEmpty()) builder.append(", data=").append(data);
        if (next_offset != null) builder.append(", next_offset=").append(next_offset);
        if (total_items != null) builder.append(", total_items=").append(total_items);
        return builder.replace(0, Math.min(2, builder.length()), "VideoPagedList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<VideoPagedList, Builder> {
        /**
         * Starts empty so that decode can add to it directly.
         */
        public List<Video> data = Internal.newMutableList();
        public Integer next_offset;
        public Long total_items;

        public Builder data(List<Video> data) {
            // Checks the list with Internal.checkElementsNotNull and then stores the caller's list
            // itself, not a copy. build is where the copy happens.
            Internal.checkElementsNotNull(data);
            this.data = data;
            return this;
        }

        public Builder next_offset(Integer next_offset) {
            this.next_offset = next_offset;
            return this;
        }

        public Builder total_items(Long total_items) {
            this.total_items = total_items;
            return this;
        }

        @Override
        public VideoPagedList build() {
            return new VideoPagedList(data, next_offset, total_items, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<VideoPagedList> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, VideoPagedList.class);
        }

        @Override
        public int encodedSize(VideoPagedList value) {
            // The repeated adapter counts each Video as its own tag-1 record, and an empty list
            // adds 0. A negative next_offset costs ten bytes as an INT32 varint, and this sum must
            // still match encode exactly.
            return Video.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
                    + (value.next_offset != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.next_offset) : 0)
                    + (value.total_items != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.total_items) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VideoPagedList value) throws IOException {
            // Writes one tag-1 record for each Video, in list order, and nothing at all for an
            // empty list.
            Video.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            if (value.next_offset != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.next_offset);
            if (value.total_items != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.total_items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoPagedList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record holds exactly one Video, so a page of n videos runs this
                    // case n times and appends them in order.
                    case 1: builder.data.add(Video.ADAPTER.decode(reader)); break;
                    case 2: builder.next_offset(ProtoAdapter.INT32.decode(reader)); break;
                    // Scalars are overwritten when repeated, so the last value read wins.
                    case 3: builder.total_items(ProtoAdapter.INT64.decode(reader)); break;
                    default:
                        // Unrecognized tags are stored raw as unknown fields, and encode writes
                        // them back after the known ones.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
