/*
 * Holds one notification as a Wire protobuf message and encodes or decodes it through its private
 * Adapter. It has eleven optional fields, among them nested User and MessageContent messages, plus
 * a string-to-string map. It extends the library base class by its full name because its own name
 * is also Message. A built object cannot be changed, so newBuilder hands back a Builder with the
 * current values and unknown fields, and a changed copy is built from that. The Adapter writes
 * fields in tag order 1 to 12, skips nulls, and keeps unknown tags so they survive a round trip.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

/**
 * A notification of the message centre.
 */
public final class Message extends com.squareup.wire.Message<Message, Message.Builder> {
    /**
     * Codec for this type; MessagePagedList also uses it to code each entry of its list.
     */
    public static final ProtoAdapter<Message> ADAPTER = new Adapter();

    public final Long id;
    public final String notification_type;
    public final Long message_time;
    public final Integer read_status;
    public final Integer state;
    public final Integer max_lines;
    public final String action;
    public final User from_user;
    public final User target_user;
    public final MessageContent content;
    /** What a tap on the sender's avatar opens, in place of the sender's page. */
    public final String avatar_action;
    /**
     * toString and the adapter use this map without a null check, so construction must give it a
     * non-null value.
     */
    public final Map<String, String> meta_data;

    /**
     * For callers that leave out the last two fields: avatar_action becomes null, meta_data an
     * empty map, and there are no unknown fields.
     */
    public Message(Long id, String notification_type, Long message_time, Integer read_status, Integer state, Integer max_lines, String action, User from_user, User target_user, MessageContent content) {
        this(id, notification_type, message_time, read_status, state, max_lines, action, from_user, target_user, content, null, Internal.newMutableMap(), ByteString.EMPTY);
    }

    public Message(Long id, String notification_type, Long message_time, Integer read_status, Integer state, Integer max_lines, String action, User from_user, User target_user, MessageContent content, String avatar_action, Map<String, String> meta_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.notification_type = notification_type;
        this.message_time = message_time;
        this.read_status = read_status;
        this.state = state;
        this.max_lines = max_lines;
        this.action = action;
        this.from_user = from_user;
        this.target_user = target_user;
        this.content = content;
        this.avatar_action = avatar_action;
        // Stores the result of Internal.immutableCopyOf rather than the caller's map, so later
        // changes to a builder's map do not reach a built message.
        this.meta_data = Internal.immutableCopyOf("meta_data", meta_data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.notification_type = notification_type;
        builder.message_time = message_time;
        builder.read_status = read_status;
        builder.state = state;
        builder.max_lines = max_lines;
        builder.action = action;
        builder.from_user = from_user;
        builder.target_user = target_user;
        builder.content = content;
        builder.avatar_action = avatar_action;
        // The builder gets a mutable map of its own rather than this message's field. Decode's
        // putAll and caller edits therefore work on the builder and leave this message unchanged.
        builder.meta_data = Internal.copyOf("meta_data", meta_data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (notification_type != null) builder.append(", notification_type=").append(notification_type);
        if (message_time != null) builder.append(", message_time=").append(message_time);
        if (read_status != null) builder.append(", read_status=").append(read_status);
        if (state != null) builder.append(", state=").append(state);
        if (max_lines != null) builder.append(", max_lines=").append(max_lines);
        if (action != null) builder.append(", action=").append(action);
        if (from_user != null) builder.append(", from_user=").append(from_user);
        if (target_user != null) builder.append(", target_user=").append(target_user);
        if (content != null) builder.append(", content=").append(content);
        if (avatar_action != null) builder.append(", avatar_action=").append(avatar_action);
        if (!meta_data.isEmpty()) builder.append(", meta_data=").append(meta_data);
        // The same leading-separator trick as the other messages: id 7 alone gives ", id=7" and
        // then "Message{id=7}". meta_data appears only when it has entries, and nested users and
        // content print through their own toString.
        return builder.replace(0, Math.min(2, builder.length()), "Message{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Message, Builder> {
        public Long id;
        public String notification_type;
        public Long message_time;
        public Integer read_status;
        public Integer state;
        public Integer max_lines;
        public String action;
        public User from_user;
        public User target_user;
        public MessageContent content;
        public String avatar_action;
        /**
         * Starts as an empty mutable map, so decode can putAll entries into it without first
         * calling the setter.
         */
        public Map<String, String> meta_data = Internal.newMutableMap();

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder notification_type(String notification_type) {
            this.notification_type = notification_type;
            return this;
        }

        public Builder message_time(Long message_time) {
            this.message_time = message_time;
            return this;
        }

        public Builder read_status(Integer read_status) {
            this.read_status = read_status;
            return this;
        }

        public Builder state(Integer state) {
            this.state = state;
            return this;
        }

        public Builder max_lines(Integer max_lines) {
            this.max_lines = max_lines;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder from_user(User from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder target_user(User target_user) {
            this.target_user = target_user;
            return this;
        }

        public Builder content(MessageContent content) {
            this.content = content;
            return this;
        }

        public Builder avatar_action(String avatar_action) {
            this.avatar_action = avatar_action;
            return this;
        }

        /**
         * Checks the entries for null and then keeps the caller's map itself until build. Changes
         * the caller makes to it before build are therefore included in the built message.
         */
        public Builder meta_data(Map<String, String> meta_data) {
            Internal.checkElementsNotNull(meta_data);
            this.meta_data = meta_data;
            return this;
        }

        @Override
        public Message build() {
            return new Message(id, notification_type, message_time, read_status, state, max_lines, action, from_user, target_user, content, avatar_action, meta_data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Message> {
        /**
         * Codes each pair of field 12 as a map entry record with a string key and a string value.
         */
        private static final ProtoAdapter<Map<String, String>> META_DATA =
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Message.class);
        }

        @Override
        public int encodedSize(Message value) {
            // This sum must match encode byte for byte, with the same null checks and tags. The
            // map term needs no null check because meta_data is set on every built message, and an
            // empty map adds no bytes.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.notification_type != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.notification_type) : 0)
                    + (value.message_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.message_time) : 0)
                    + (value.read_status != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.read_status) : 0)
                    + (value.state != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.state) : 0)
                    + (value.max_lines != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.max_lines) : 0)
                    + (value.action != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.action) : 0)
                    + (value.from_user != null ? User.ADAPTER.encodedSizeWithTag(8, value.from_user) : 0)
                    + (value.target_user != null ? User.ADAPTER.encodedSizeWithTag(9, value.target_user) : 0)
                    + (value.content != null ? MessageContent.ADAPTER.encodedSizeWithTag(10, value.content) : 0)
                    + (value.avatar_action != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.avatar_action) : 0)
                    + META_DATA.encodedSizeWithTag(12, value.meta_data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Message value) throws IOException {
            // Fields are written in tag order, followed by the saved unknown bytes. read_status,
            // state and max_lines are INT32, while id and message_time are INT64. Changing the
            // width of one of them needs the same change in encodedSize and decode.
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.notification_type != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.notification_type);
            if (value.message_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.message_time);
            if (value.read_status != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.read_status);
            if (value.state != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.state);
            if (value.max_lines != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.max_lines);
            if (value.action != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.action);
            if (value.from_user != null) User.ADAPTER.encodeWithTag(writer, 8, value.from_user);
            if (value.target_user != null) User.ADAPTER.encodeWithTag(writer, 9, value.target_user);
            if (value.content != null) MessageContent.ADAPTER.encodeWithTag(writer, 10, value.content);
            if (value.avatar_action != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.avatar_action);
            // Writes one tag-12 entry record per pair in the map, and nothing when the map is
            // empty.
            META_DATA.encodeWithTag(writer, 12, value.meta_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Message decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag gives -1 at the end of this message. For scalar and nested
            // fields the last occurrence of a tag wins, because each setter overwrites the earlier
            // value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.notification_type(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.message_time(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.read_status(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.state(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.max_lines(ProtoAdapter.INT32.decode(reader)); break;
                    case 7: builder.action(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.from_user(User.ADAPTER.decode(reader)); break;
                    case 9: builder.target_user(User.ADAPTER.decode(reader)); break;
                    case 10: builder.content(MessageContent.ADAPTER.decode(reader)); break;
                    case 11: builder.avatar_action(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-12 record is merged into the builder's map, so entries spread over
                    // several records add up. A key seen twice keeps its later value.
                    case 12: builder.meta_data.putAll(META_DATA.decode(reader)); break;
                    default:
                        // Tags outside 1 to 12 are read with the raw adapter for their wire
                        // encoding and kept as unknown fields. encode writes them back after the
                        // known fields.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Must get the token that beginMessage returned, so the reader closes this message and
            // returns to the enclosing one.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
