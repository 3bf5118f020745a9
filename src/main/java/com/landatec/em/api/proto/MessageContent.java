/*
 * Holds the body of a notification and codes it as protobuf fields 1 to 9 through the private
 * Adapter. It has up to seven nested messages, a list of users and an optional count. The list is
 * stored through Internal.immutableCopyOf and is copied into a mutable list by newBuilder, so a
 * changed copy can be built without touching the original. Encoding skips null fields, writes one
 * tag-8 record per user, and appends unknown fields last. Decoding collects into a Builder and
 * keeps any tags it does not know.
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
 * What a notification is about; which fields are set depends on its type.
 */
public final class MessageContent extends Message<MessageContent, MessageContent.Builder> {
    /**
     * Codec for this type; Message uses it for its field 10.
     */
    public static final ProtoAdapter<MessageContent> ADAPTER = new Adapter();

    public final Video video;
    public final Comment comment;
    public final GuestBook guest_book;
    public final PostComment post_comment;
    public final TopicInfo topic;
    public final OpsMessage ops_message;
    public final AuditProcess audit_process;
    /**
     * toString calls isEmpty on this list and the adapter encodes it without a check, so a built
     * instance must hold a non-null list.
     */
    public final List<User> from_user;
    public final Integer message_count;

    public MessageContent(Video video, Comment comment, GuestBook guest_book, PostComment post_comment, TopicInfo topic, OpsMessage ops_message, AuditProcess audit_process, List<User> from_user, Integer message_count) {
        this(video, comment, guest_book, post_comment, topic, ops_message, audit_process, from_user, message_count, ByteString.EMPTY);
    }

    /**
     * from_user is stored as the result of Internal.immutableCopyOf, not as the caller's list.
     */
    public MessageContent(Video video, Comment comment, GuestBook guest_book, PostComment post_comment, TopicInfo topic, OpsMessage ops_message, AuditProcess audit_process, List<User> from_user, Integer message_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.video = video;
        this.comment = comment;
        this.guest_book = guest_book;
        this.post_comment = post_comment;
        this.topic = topic;
        this.ops_message = ops_message;
        this.audit_process = audit_process;
        this.from_user = Internal.immutableCopyOf("from_user", from_user);
        this.message_count = message_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.video = video;
        builder.comment = comment;
        builder.guest_book = guest_book;
        builder.post_comment = post_comment;
        builder.topic = topic;
        builder.ops_message = ops_message;
        builder.audit_process = audit_process;
        // The builder gets a mutable copy, so decode's add calls and caller edits work there and
        // do not reach this instance.
        builder.from_user = Internal.copyOf("from_user", from_user);
        builder.message_count = message_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (video != null) builder.append(", video=").append(video);
        if (comment != null) builder.append(", comment=").append(comment);
        if (guest_book != null) builder.append(", guest_book=").append(guest_book);
        if (post_comment != null) builder.append(", post_comment=").append(post_comment);
        if (topic != null) builder.append(", topic=").append(topic);
        if (ops_message != null) builder.append(", ops_message=").append(ops_message);
        if (audit_process != null) builder.append(", audit_process=").append(audit_process);
        if (!from_user.isEmpty()) builder.append(", from_user=").append(from_user);
        if (message_count != null) builder.append(", message_count=").append(message_count);
        // Only set fields are listed, and from_user only when it has users. message_count 3 alone
        // gives ", message_count=3" and then "MessageContent{message_count=3}". With nothing set
        // the result is "MessageContent{}".
        return builder.replace(0, Math.min(2, builder.length()), "MessageContent{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MessageContent, Builder> {
        public Video video;
        public Comment comment;
        public GuestBook guest_book;
        public PostComment post_comment;
        public TopicInfo topic;
        public OpsMessage ops_message;
        public AuditProcess audit_process;
        /**
         * Starts empty and mutable because decode appends to it directly, adding one user per
         * tag-8 record.
         */
        public List<User> from_user = Internal.newMutableList();
        public Integer message_count;

        public Builder video(Video video) {
            this.video = video;
            return this;
        }

        public Builder comment(Comment comment) {
            this.comment = comment;
            return this;
        }

        public Builder guest_book(GuestBook guest_book) {
            this.guest_book = guest_book;
            return this;
        }

        public Builder post_comment(PostComment post_comment) {
            this.post_comment = post_comment;
            return this;
        }

        public Builder topic(TopicInfo topic) {
            this.topic = topic;
            return this;
        }

        public Builder ops_message(OpsMessage ops_message) {
            this.ops_message = ops_message;
            return this;
        }

        public Builder audit_process(AuditProcess audit_process) {
            this.audit_process = audit_process;
            return this;
        }

        /**
         * Checks the elements for null and then keeps the caller's list itself. Edits the caller
         * makes before build are therefore included in the built object.
         */
        public Builder from_user(List<User> from_user) {
            Internal.checkElementsNotNull(from_user);
            this.from_user = from_user;
            return this;
        }

        public Builder message_count(Integer message_count) {
            this.message_count = message_count;
            return this;
        }

        @Override
        public MessageContent build() {
            return new MessageContent(video, comment, guest_book, post_comment, topic, ops_message, audit_process, from_user, message_count, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<MessageContent> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MessageContent.class);
        }

        @Override
        public int encodedSize(MessageContent value) {
            // Must match encode exactly. Field 8 is sized as a repeated field with one tagged,
            // length-prefixed entry per user, so an empty list adds 0 bytes and three users add
            // three such entries.
            return (value.video != null ? Video.ADAPTER.encodedSizeWithTag(1, value.video) : 0)
                    + (value.comment != null ? Comment.ADAPTER.encodedSizeWithTag(2, value.comment) : 0)
                    + (value.guest_book != null ? GuestBook.ADAPTER.encodedSizeWithTag(3, value.guest_book) : 0)
                    + (value.post_comment != null ? PostComment.ADAPTER.encodedSizeWithTag(4, value.post_comment) : 0)
                    + (value.topic != null ? TopicInfo.ADAPTER.encodedSizeWithTag(5, value.topic) : 0)
                    + (value.ops_message != null ? OpsMessage.ADAPTER.encodedSizeWithTag(6, value.ops_message) : 0)
                    + (value.audit_process != null ? AuditProcess.ADAPTER.encodedSizeWithTag(7, value.audit_process) : 0)
                    + User.ADAPTER.asRepeated().encodedSizeWithTag(8, value.from_user)
                    + (value.message_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.message_count) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MessageContent value) throws IOException {
            if (value.video != null) Video.ADAPTER.encodeWithTag(writer, 1, value.video);
            if (value.comment != null) Comment.ADAPTER.encodeWithTag(writer, 2, value.comment);
            if (value.guest_book != null) GuestBook.ADAPTER.encodeWithTag(writer, 3, value.guest_book);
            if (value.post_comment != null) PostComment.ADAPTER.encodeWithTag(writer, 4, value.post_comment);
            if (value.topic != null) TopicInfo.ADAPTER.encodeWithTag(writer, 5, value.topic);
            if (value.ops_message != null) OpsMessage.ADAPTER.encodeWithTag(writer, 6, value.ops_message);
            if (value.audit_process != null) AuditProcess.ADAPTER.encodeWithTag(writer, 7, value.audit_process);
            // Writes each user as a separate tag-8 record in list order, which decode reads back
            // one add at a time, keeping that order.
            User.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.from_user);
            if (value.message_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.message_count);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MessageContent decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1. For nested fields 1 to 7 and field 9, the last value
            // seen for a tag replaces any earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.video(Video.ADAPTER.decode(reader)); break;
                    case 2: builder.comment(Comment.ADAPTER.decode(reader)); break;
                    case 3: builder.guest_book(GuestBook.ADAPTER.decode(reader)); break;
                    case 4: builder.post_comment(PostComment.ADAPTER.decode(reader)); break;
                    case 5: builder.topic(TopicInfo.ADAPTER.decode(reader)); break;
                    case 6: builder.ops_message(OpsMessage.ADAPTER.decode(reader)); break;
                    case 7: builder.audit_process(AuditProcess.ADAPTER.decode(reader)); break;
                    // Appends instead of replacing, so every tag-8 record becomes one more user.
                    case 8: builder.from_user.add(User.ADAPTER.decode(reader)); break;
                    case 9: builder.message_count(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        // Unknown tags are decoded with the raw adapter for their wire encoding
                        // and kept, so encode writes them back after the known fields.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes this nested message with the token from beginMessage, so the reader returns
            // to the enclosing one.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
