/*
 * Holds the four optional text fields of a comment being submitted and converts it to and from the
 * protobuf wire format through the Wire library. Values come in either through the constructors or
 * through Builder, whose build() passes its fields and any kept unknown fields to the full
 * constructor. newBuilder() goes the other way, so a message can be copied with changes. The
 * nested Adapter, exposed as ADAPTER, writes fields 1 to 4 as strings in that order, skips nulls,
 * and reads them back by tag into a fresh Builder. Fields it does not recognise survive a decode
 * and re-encode unchanged because they are kept as unknown fields.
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
 * The body of a new comment sent to the server.
 */
public final class CommentBody extends Message<CommentBody, CommentBody.Builder> {
    /**
     * Shared singleton passed to the superclass constructor and used by callers to encode and
     * decode. Its tag numbers are the wire identity of each field, so renaming a field is harmless
     * but renumbering one breaks compatibility with data already encoded.
     */
    public static final ProtoAdapter<CommentBody> ADAPTER = new Adapter();

    /**
     * Any of the four may be null, and a null field is left out of the encoded bytes and out of
     * toString.
     */
    public final String resourceId;
    public final String content;
    public final String parentId;
    public final String replyId;

    public CommentBody(String resourceId, String content, String parentId, String replyId) {
        this(resourceId, content, parentId, replyId, ByteString.EMPTY);
    }

    /**
     * Full constructor used by build() and therefore by decode. unknownFields carries the raw
     * bytes of unrecognised tags so encode can write them back out.
     */
    public CommentBody(String resourceId, String content, String parentId, String replyId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resourceId = resourceId;
        this.content = content;
        this.parentId = parentId;
        this.replyId = replyId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resourceId = resourceId;
        builder.content = content;
        builder.parentId = parentId;
        builder.replyId = replyId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (resourceId != null) builder.append(", resourceId=").append(resourceId);
        if (content != null) builder.append(", content=").append(content);
        if (parentId != null) builder.append(", parentId=").append(parentId);
        if (replyId != null) builder.append(", replyId=").append(replyId);
        // Each present field adds a piece starting with ", ", and the first two characters are
        // then replaced by the class prefix. With only resourceId "r1" this gives
        // "CommentBody{resourceId=r1}". With no fields the length is 0, so Math.min gives
        // replace(0, 0) and the result is "CommentBody{}".
        return builder.replace(0, Math.min(2, builder.length()), "CommentBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CommentBody, Builder> {
        public String resourceId;
        public String content;
        public String parentId;
        public String replyId;

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder parentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder replyId(String replyId) {
            this.replyId = replyId;
            return this;
        }

        @Override
        public CommentBody build() {
            // buildUnknownFields() gathers what addUnknownField collected, so the tags that decode
            // kept but did not know reach the message.
            return new CommentBody(resourceId, content, parentId, replyId, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<CommentBody> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CommentBody.class);
        }

        @Override
        public int encodedSize(CommentBody value) {
            // Must add up to exactly the bytes encode writes. For resourceId "ab" alone: one tag
            // byte (field 1, length-delimited), one length byte and two data bytes give 4.
            return (value.resourceId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.resourceId) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
                    + (value.parentId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.parentId) : 0)
                    + (value.replyId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.replyId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CommentBody value) throws IOException {
            if (value.resourceId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resourceId);
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            if (value.parentId != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.parentId);
            if (value.replyId != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.replyId);
            // Unknown fields are appended raw after the known ones, and their original tags travel
            // inside those bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CommentBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 at the end of this message's bytes. A tag seen twice keeps the
            // later value because the setters simply assign.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.resourceId(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.parentId(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.replyId(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        // Any other tag is read according to its own wire encoding and stored raw,
                        // so fields this class does not declare are kept rather than dropped.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Must receive the token from beginMessage so the reader goes back to the limits of
            // the enclosing message.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
