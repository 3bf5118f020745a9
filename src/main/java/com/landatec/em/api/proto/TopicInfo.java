/*
 * Carries a topic's numeric id, name and display text as an immutable protobuf message that is
 * built and copied through its Builder. Adapter writes id as an int64 varint under tag 1 and the
 * two strings under tags 2 and 3, then appends retained unknown bytes. decode() reads tags until
 * the message ends and routes each into the Builder before build(), and encodedSize() adds up the
 * same parts so its count matches encode().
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
 * A topic as a message or a suggestion names it.
 */
public final class TopicInfo extends Message<TopicInfo, TopicInfo.Builder> {
    public static final ProtoAdapter<TopicInfo> ADAPTER = new Adapter();

    /**
     * Null means absent; an id of 0 is still written because only null is skipped.
     */
    public final Long id;
    public final String name;
    public final String display;

    public TopicInfo(Long id, String name, String display) {
        this(id, name, display, ByteString.EMPTY);
    }

    public TopicInfo(Long id, String name, String display, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.name = name;
        this.display = display;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.name = name;
        builder.display = display;
        // Carries over unknown tags so a message decoded from a newer schema re-encodes with those
        // fields intact after editing.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (name != null) builder.append(", name=").append(name);
        if (display != null) builder.append(", display=").append(display);
        return builder.replace(0, Math.min(2, builder.length()), "TopicInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TopicInfo, Builder> {
        public Long id;
        public String name;
        public String display;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder display(String display) {
            this.display = display;
            return this;
        }

        @Override
        public TopicInfo build() {
            return new TopicInfo(id, name, display, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TopicInfo> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TopicInfo.class);
        }

        @Override
        public int encodedSize(TopicInfo value) {
            // An id of 300 takes a two-byte varint plus a one-byte key, so 3; a negative id takes
            // the full ten varint bytes plus the key, 11.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
                    + (value.display != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.display) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TopicInfo value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            if (value.display != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.display);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TopicInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 once the bytes opened by beginMessage() are consumed; a tag
            // seen twice overwrites the earlier value in the Builder, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.display(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unmapped tags are read raw in whatever encoding the wire declares and
                        // stored rather than skipped, so encode() can write them back.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the scope opened by beginMessage(); the token passed here must be the one
            // that call returned.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
