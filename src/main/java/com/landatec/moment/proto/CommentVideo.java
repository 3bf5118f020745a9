/*
 * Pairs one comment message with one video message and turns the pair into protobuf bytes and
 * back. The Adapter writes the comment as field 1 and the video as field 2, each only when it is
 * non-null. It then appends any unknown fields kept from an earlier decode, so a decode followed
 * by an encode carries fields this class does not model. Instances are immutable: newBuilder
 * copies both fields and the unknown bytes into a Builder, and build() makes a new instance.
 */
package com.landatec.moment.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * A comment together with the video it is on.
 */
public final class CommentVideo extends Message<CommentVideo, CommentVideo.Builder> {
    /**
     * Shared adapter, passed to Message by the constructor and used by messages that embed this
     * one, such as Moment's field 2.
     */
    public static final ProtoAdapter<CommentVideo> ADAPTER = new Adapter();

    public final com.landatec.em.api.proto.Comment comment;
    public final com.landatec.em.api.proto.Video video;

    public CommentVideo(com.landatec.em.api.proto.Comment comment, com.landatec.em.api.proto.Video video) {
        this(comment, video, ByteString.EMPTY);
    }

    public CommentVideo(com.landatec.em.api.proto.Comment comment, com.landatec.em.api.proto.Video video, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.comment = comment;
        this.video = video;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.comment = comment;
        builder.video = video;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (comment != null) builder.append(", comment=").append(comment);
        if (video != null) builder.append(", video=").append(video);
        // Each present field adds a ", name=value" part, and replacing the first two characters
        // turns the leading comma into the type name. With only a comment X, ", comment=X" becomes
        // "CommentVideo{comment=X}". With neither field, Math.min keeps the range at 0..0 and the
        // result is "CommentVideo{}".
        return builder.replace(0, Math.min(2, builder.length()), "CommentVideo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CommentVideo, Builder> {
        public com.landatec.em.api.proto.Comment comment;
        public com.landatec.em.api.proto.Video video;

        public Builder comment(com.landatec.em.api.proto.Comment comment) {
            this.comment = comment;
            return this;
        }

        public Builder video(com.landatec.em.api.proto.Video video) {
            this.video = video;
            return this;
        }

        @Override
        public CommentVideo build() {
            return new CommentVideo(comment, video, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<CommentVideo> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CommentVideo.class);
        }

        @Override
        public int encodedSize(CommentVideo value) {
            // Must match what encode writes: the tagged size of each present field plus the raw
            // unknown bytes, so two null fields and no unknowns give 0.
            return (value.comment != null ? com.landatec.em.api.proto.Comment.ADAPTER.encodedSizeWithTag(1, value.comment) : 0)
                    + (value.video != null ? com.landatec.em.api.proto.Video.ADAPTER.encodedSizeWithTag(2, value.video) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CommentVideo value) throws IOException {
            if (value.comment != null) com.landatec.em.api.proto.Comment.ADAPTER.encodeWithTag(writer, 1, value.comment);
            if (value.video != null) com.landatec.em.api.proto.Video.ADAPTER.encodeWithTag(writer, 2, value.video);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CommentVideo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If tag 1 appears twice, the later comment replaces the earlier one in the
                    // builder.
                    case 1: builder.comment(com.landatec.em.api.proto.Comment.ADAPTER.decode(reader)); break;
                    case 2: builder.video(com.landatec.em.api.proto.Video.ADAPTER.decode(reader)); break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept, so it reaches unknownFields and is written back by encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
