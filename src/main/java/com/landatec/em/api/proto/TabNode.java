/*
 * Holds one tab's name, action and selected flag as an immutable protobuf message and converts it
 * to and from the wire form with the Wire library. The Builder gathers field values, build()
 * freezes them into a TabNode, and newBuilder() goes the other way so a copy can be edited. The
 * nested Adapter is the one codec: encode() writes fields 1 to 3 plus any retained unknown bytes,
 * encodedSize() must predict that exact byte count, and decode() fills a fresh Builder tag by tag.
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
 * One tab of an aggregate page.
 */
public final class TabNode extends Message<TabNode, TabNode.Builder> {
    /**
     * Shared codec passed to the superclass in the constructor, so encoding any TabNode goes
     * through this one Adapter.
     */
    public static final ProtoAdapter<TabNode> ADAPTER = new Adapter();

    public final String name;
    public final String action;
    /**
     * Boxed so that null means the field was absent on the wire; a null field is neither encoded
     * nor printed, which differs from an explicit false.
     */
    public final Boolean selected;

    public TabNode(String name, String action, Boolean selected) {
        this(name, action, selected, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the bytes of tags this class does not map; ByteString.EMPTY from the
     * short constructor means there are none.
     */
    public TabNode(String name, String action, Boolean selected, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.action = action;
        this.selected = selected;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.action = action;
        builder.selected = selected;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (name != null) builder.append(", name=").append(name);
        if (action != null) builder.append(", action=").append(action);
        if (selected != null) builder.append(", selected=").append(selected);
        // Each present field adds a leading ", " and the replace swaps those first two characters
        // for the class prefix, so ", name=Home" becomes "TabNode{name=Home}"; with no fields
        // Math.min gives 0, the prefix goes into an empty buffer and the result is "TabNode{}".
        return builder.replace(0, Math.min(2, builder.length()), "TabNode{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TabNode, Builder> {
        public String name;
        public String action;
        public Boolean selected;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder selected(Boolean selected) {
            this.selected = selected;
            return this;
        }

        @Override
        public TabNode build() {
            return new TabNode(name, action, selected, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TabNode> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TabNode.class);
        }

        @Override
        public int encodedSize(TabNode value) {
            // Must equal the bytes encode() writes, since the size sets the length prefix; for
            // example name "ab" costs 1 key byte + 1 length byte + 2 = 4, and selected costs 1 + 1
            // = 2.
            return (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) : 0)
                    + (value.action != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.action) : 0)
                    + (value.selected != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.selected) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TabNode value) throws IOException {
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            if (value.action != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.action);
            if (value.selected != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.selected);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TabNode decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.action(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.selected(ProtoAdapter.BOOL.decode(reader)); break;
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
