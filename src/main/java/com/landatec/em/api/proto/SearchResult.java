/*
 * Pairs an int32 type at tag 1 with an optional Video at tag 2 and an optional User at tag 3 in
 * one protobuf message. The three fields are independent here: nothing checks type against which
 * payload is present, so both, one or neither may be set, and each is encoded when non-null.
 * Nested Video and User values are sized, written and read through their own ADAPTER fields.
 * decode assembles the result only through the Builder.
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
 * One search hit; type tells which of its fields is set.
 */
public final class SearchResult extends Message<SearchResult, SearchResult.Builder> {
    public static final ProtoAdapter<SearchResult> ADAPTER = new Adapter();

    public final Integer type;
    public final Video video;
    public final User user;

    /**
     * Equivalent to the four-argument form with no unknown fields.
     */
    public SearchResult(Integer type, Video video, User user) {
        this(type, video, user, ByteString.EMPTY);
    }

    public SearchResult(Integer type, Video video, User user, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.video = video;
        this.user = user;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        // The nested messages are shared by reference rather than copied into the builder.
        builder.video = video;
        builder.user = user;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (video != null) builder.append(", video=").append(video);
        if (user != null) builder.append(", user=").append(user);
        // With type 1 and only user set, the output is "SearchResult{type=1, user=…}", where the
        // user part comes from that message's own toString.
        return builder.replace(0, Math.min(2, builder.length()), "SearchResult{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SearchResult, Builder> {
        public Integer type;
        public Video video;
        public User user;

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder video(Video video) {
            this.video = video;
            return this;
        }

        public Builder user(User user) {
            this.user = user;
            return this;
        }

        @Override
        public SearchResult build() {
            return new SearchResult(type, video, user, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<SearchResult> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SearchResult.class);
        }

        @Override
        public int encodedSize(SearchResult value) {
            // Each nested message costs its tag, a length prefix and its own encoded size as
            // computed by Video.ADAPTER or User.ADAPTER.
            return (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.type) : 0)
                    + (value.video != null ? Video.ADAPTER.encodedSizeWithTag(2, value.video) : 0)
                    + (value.user != null ? User.ADAPTER.encodedSizeWithTag(3, value.user) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SearchResult value) throws IOException {
            // Fields are written in tag order, and a null field writes nothing, so a hit with only
            // a video emits tags 1 and 2.
            if (value.type != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
            if (value.video != null) Video.ADAPTER.encodeWithTag(writer, 2, value.video);
            if (value.user != null) User.ADAPTER.encodeWithTag(writer, 3, value.user);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SearchResult decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
                    // If tag 2 or 3 appears twice, the later message replaces the earlier one in
                    // the builder rather than being merged into it.
                    case 2: builder.video(Video.ADAPTER.decode(reader)); break;
                    case 3: builder.user(User.ADAPTER.decode(reader)); break;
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
