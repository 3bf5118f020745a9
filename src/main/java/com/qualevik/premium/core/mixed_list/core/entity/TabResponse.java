/*
 * Encodes the tabs of a page as a Wire protobuf message, with a hand-written adapter for fields 1
 * to 4: the repeated tabs, nextOffset, totalItems and an optional nested ListPageResponse. Tabs
 * and the page are encoded by their own adapters, so a page inside a tab response goes through
 * ListPageResponse and then Card encoding in turn.
 */
package com.qualevik.premium.core.mixed_list.core.entity;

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
 * The tabs of a multi-tab page, with the paging fields of the tab list.
 */
public final class TabResponse extends Message<TabResponse, TabResponse.Builder> {
    public static final ProtoAdapter<TabResponse> ADAPTER = new Adapter();

    public final List<Tab> tab;
    /**
     * An Integer here, while ListPageResponse carries nextOffset as a String; the two are encoded
     * as different wire types, int32 and string.
     */
    public final Integer nextOffset;
    public final Long totalItems;
    /** The first page of the selected tab's list, when the server sends it along. */
    public final ListPageResponse page;

    public TabResponse(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The tab list is copied into a fixed list; newBuilder returns a mutable copy.
        tab = Internal.immutableCopyOf("tab", builder.tab);
        nextOffset = builder.nextOffset;
        totalItems = builder.totalItems;
        page = builder.page;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tab = Internal.copyOf("tab", tab);
        builder.nextOffset = nextOffset;
        builder.totalItems = totalItems;
        // The page message is shared between this response and the builder, not copied.
        builder.page = page;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (tab != null) builder.append(", tab=").append(tab);
        if (nextOffset != null) builder.append(", nextOffset=").append(nextOffset);
        if (totalItems != null) builder.append(", totalItems=").append(totalItems);
        if (page != null) builder.append(", page=").append(page);
        // Swaps the leading ", " for "TabResponse{"; the nested page prints through its own
        // toString.
        return builder.replace(0, Math.min(2, builder.length()), "TabResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TabResponse, Builder> {
        public List<Tab> tab = Internal.newMutableList();
        public Integer nextOffset;
        public Long totalItems;
        public ListPageResponse page;

        public Builder tab(List<Tab> tab) {
            Internal.checkElementsNotNull(tab);
            this.tab = tab;
            return this;
        }

        public Builder nextOffset(Integer nextOffset) {
            this.nextOffset = nextOffset;
            return this;
        }

        public Builder totalItems(Long totalItems) {
            this.totalItems = totalItems;
            return this;
        }

        public Builder page(ListPageResponse page) {
            this.page = page;
            return this;
        }

        @Override
        public TabResponse build() {
            return new TabResponse(this, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TabResponse> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TabResponse.class);
        }

        @Override
        public int encodedSize(TabResponse value) {
            // Must equal the bytes that encode writes, as Wire uses this size for length prefixes.
            // A set page adds a key, a length varint and the page's own encodedSize; a null page
            // adds nothing.
            return Tab.ADAPTER.asRepeated().encodedSizeWithTag(1, value.tab)
                    + (value.nextOffset != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.nextOffset) : 0)
                    + (value.totalItems != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.totalItems) : 0)
                    + (value.page != null ? ListPageResponse.ADAPTER.encodedSizeWithTag(4, value.page) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TabResponse value) throws IOException {
            // Writes one field-1 entry per tab, in list order; an empty list writes nothing.
            Tab.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.tab);
            if (value.nextOffset != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.nextOffset);
            if (value.totalItems != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.totalItems);
            // The nested page is written length-prefixed under field 4, and only when present.
            if (value.page != null) ListPageResponse.ADAPTER.encodeWithTag(writer, 4, value.page);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TabResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.tab.add(Tab.ADAPTER.decode(reader)); break;
                    case 2: builder.nextOffset(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.totalItems(ProtoAdapter.INT64.decode(reader)); break;
                    // A second field-4 entry replaces the first page rather than merging with it.
                    case 4: builder.page(ListPageResponse.ADAPTER.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unknown tags are kept, so encode can write them back after the known
                        // fields.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
