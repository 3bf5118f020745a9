/*
 * Defines an immutable protobuf message holding the emoji list plus update flags, with a Builder
 * and a Wire ProtoAdapter. The list is a repeated Zmoji field (tag 1), and each entry is decoded
 * through Zmoji.ADAPTER and appended in the order read. It also has an optional BOOL need_update
 * (tag 2) and an optional INT32 new_version (tag 3). Because the boolean is boxed, null and false
 * are separate states: false is still written, while null is left out.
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
 * The emoji list, with whether it changed since the version the client has.
 */
public final class ZmojiPage extends Message<ZmojiPage, ZmojiPage.Builder> {
    /**
     * One codec instance shared by every ZmojiPage; the constructors hand it to the superclass.
     */
    public static final ProtoAdapter<ZmojiPage> ADAPTER = new Adapter();

    public final List<Zmoji> zmojiList;
    public final Boolean need_update;
    public final Integer new_version;

    public ZmojiPage(List<Zmoji> zmojiList, Boolean need_update, Integer new_version) {
        this(zmojiList, need_update, new_version, ByteString.EMPTY);
    }

    public ZmojiPage(List<Zmoji> zmojiList, Boolean need_update, Integer new_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Keeps an immutable copy of the list, which isolates this message from later changes to
        // the source list.
        this.zmojiList = Internal.immutableCopyOf("zmojiList", zmojiList);
        this.need_update = need_update;
        this.new_version = new_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy, so adding to or removing from the builder's list leaves the message
        // unchanged.
        builder.zmojiList = Internal.copyOf("zmojiList", zmojiList);
        builder.need_update = need_update;
        builder.new_version = new_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list prints nothing, so with only need_update=false the result is
        // "ZmojiPage{need_update=false}".
        if (!zmojiList.isEmpty()) builder.append(", zmojiList=").append(zmojiList);
        if (need_update != null) builder.append(", need_update=").append(need_update);
        if (new_version != null) builder.append(", new_version=").append(new_version);
        return builder.replace(0, Math.min(2, builder.length()), "ZmojiPage{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ZmojiPage, Builder> {
        /**
         * Starts empty so that decode can append each Zmoji directly.
         */
        public List<Zmoji> zmojiList = Internal.newMutableList();
        public Boolean need_update;
        public Integer new_version;

        public Builder zmojiList(List<Zmoji> zmojiList) {
            // Checks the list with Internal.checkElementsNotNull and then keeps the caller's list
            // itself. The copy is made when build runs the constructor.
            Internal.checkElementsNotNull(zmojiList);
            this.zmojiList = zmojiList;
            return this;
        }

        public Builder need_update(Boolean need_update) {
            this.need_update = need_update;
            return this;
        }

        public Builder new_version(Integer new_version) {
            this.new_version = new_version;
            return this;
        }

        @Override
        public ZmojiPage build() {
            return new ZmojiPage(zmojiList, need_update, new_version, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<ZmojiPage> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ZmojiPage.class);
        }

        @Override
        public int encodedSize(ZmojiPage value) {
            // Each Zmoji adds its tag and length prefix on top of its own size, and an empty list
            // adds 0. need_update adds two bytes whenever it is non-null, even when false.
            return Zmoji.ADAPTER.asRepeated().encodedSizeWithTag(1, value.zmojiList)
                    + (value.need_update != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.need_update) : 0)
                    + (value.new_version != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.new_version) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ZmojiPage value) throws IOException {
            // Writes one tag-1 record for each Zmoji, in order, and nothing for an empty list.
            Zmoji.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.zmojiList);
            // Only null is skipped, so an explicit false still reaches the wire and decodes back
            // as false rather than null.
            if (value.need_update != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.need_update);
            if (value.new_version != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.new_version);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ZmojiPage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record is one Zmoji, so a list of three emoji runs this case
                    // three times, in order.
                    case 1: builder.zmojiList.add(Zmoji.ADAPTER.decode(reader)); break;
                    // Repeated scalar tags overwrite, so the last value read wins.
                    case 2: builder.need_update(ProtoAdapter.BOOL.decode(reader)); break;
                    case 3: builder.new_version(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Stores unknown tags raw by their peeked encoding so that encode can
                        // append them again.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
