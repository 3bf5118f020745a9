/*
 * A timeline entry with a numeric id and a CommentVideo, plus a protobuf adapter that writes the
 * id as int64 field 1 and the nested CommentVideo as field 2. Null fields are left out when
 * encoding and stay null after decoding. Fields that decode does not recognise are kept and
 * appended when the message is encoded again. The fields are final, so a changed copy is made
 * through newBuilder, the Builder setters and build().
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
 * One moment of the timeline: a comment on a video.
 */
public final class Moment extends Message<Moment, Moment.Builder> {
    public static final ProtoAdapter<Moment> ADAPTER = new Adapter();

    public final Long id;
    /**
     * Null when field 2 was absent from the decoded bytes.
     */
    public final CommentVideo commentVideo;

    public Moment(Long id, CommentVideo commentVideo) {
        this(id, commentVideo, ByteString.EMPTY);
    }

    public Moment(Long id, CommentVideo commentVideo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.commentVideo = commentVideo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.commentVideo = commentVideo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (commentVideo != null) builder.append(", commentVideo=").append(commentVideo);
        // Same prefix replacement as the other messages: an id of 7 alone gives ", id=7" and then
        // "Moment{id=7}".
        return builder.replace(0, Math.min(2, builder.length()), "Moment{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Moment, Builder> {
        public Long id;
        public CommentVideo commentVideo;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder commentVideo(CommentVideo commentVideo) {
            this.commentVideo = commentVideo;
            return this;
        }

        @Override
        public Moment build() {
            return new Moment(id, commentVideo, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Moment> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Moment.class);
        }

        @Override
        public int encodedSize(Moment value) {
            // INT64 is a varint, so the size grows with the id; a negative id always takes ten
            // bytes after the tag.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.commentVideo != null ? CommentVideo.ADAPTER.encodedSizeWithTag(2, value.commentVideo) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Moment value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            // The nested message is written length-delimited, with its length taken from
            // CommentVideo.ADAPTER's own encodedSize.
            if (value.commentVideo != null) CommentVideo.ADAPTER.encodeWithTag(writer, 2, value.commentVideo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Moment decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag 1 overwrites the id read earlier.
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    // Recurses into CommentVideo's decode, which brackets the nested bytes with
                    // its own beginMessage and endMessage.
                    case 2: builder.commentVideo(CommentVideo.ADAPTER.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored with their wire encoding so encode can
                        // write them back unchanged.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
