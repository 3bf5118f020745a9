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
 * A page made of tabs.
 */
public final class AggregatePage extends Message<AggregatePage, AggregatePage.Builder> {
    public static final ProtoAdapter<AggregatePage> ADAPTER = new Adapter();

    public final List<TabNode> tab;

    public AggregatePage(List<TabNode> tab) {
        this(tab, ByteString.EMPTY);
    }

    public AggregatePage(List<TabNode> tab, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tab = Internal.immutableCopyOf("tab", tab);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tab = Internal.copyOf("tab", tab);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!tab.isEmpty()) builder.append(", tab=").append(tab);
        return builder.replace(0, Math.min(2, builder.length()), "AggregatePage{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<AggregatePage, Builder> {
        public List<TabNode> tab = Internal.newMutableList();

        public Builder tab(List<TabNode> tab) {
            Internal.checkElementsNotNull(tab);
            this.tab = tab;
            return this;
        }

        @Override
        public AggregatePage build() {
            return new AggregatePage(tab, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<AggregatePage> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AggregatePage.class);
        }

        @Override
        public int encodedSize(AggregatePage value) {
            return TabNode.ADAPTER.asRepeated().encodedSizeWithTag(1, value.tab)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AggregatePage value) throws IOException {
            TabNode.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.tab);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AggregatePage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.tab.add(TabNode.ADAPTER.decode(reader)); break;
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
