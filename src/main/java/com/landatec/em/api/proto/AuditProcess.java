/*
 * Carries two optional strings, process_status and audit_reason, and converts them to and from
 * protobuf as tags 1 and 2 through ProtoAdapter.STRING. Builder collects values, decode fills a
 * Builder from a ProtoReader, and newBuilder turns a message back into a Builder.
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
 * The state of a video's transcoding and review.
 */
public final class AuditProcess extends Message<AuditProcess, AuditProcess.Builder> {
    public static final ProtoAdapter<AuditProcess> ADAPTER = new Adapter();

    public final String process_status;
    public final String audit_reason;

    public AuditProcess(String process_status, String audit_reason) {
        this(process_status, audit_reason, ByteString.EMPTY);
    }

    /**
     * Either string may be null; a null field is skipped by encodedSize, encode and toString
     * alike.
     */
    public AuditProcess(String process_status, String audit_reason, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.process_status = process_status;
        this.audit_reason = audit_reason;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.process_status = process_status;
        builder.audit_reason = audit_reason;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (process_status != null) builder.append(", process_status=").append(process_status);
        if (audit_reason != null) builder.append(", audit_reason=").append(audit_reason);
        // Replaces the leading ", " of the first present field: process_status "done" alone gives
        // "AuditProcess{process_status=done}", and both null gives "AuditProcess{}".
        return builder.replace(0, Math.min(2, builder.length()), "AuditProcess{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<AuditProcess, Builder> {
        public String process_status;
        public String audit_reason;

        public Builder process_status(String process_status) {
            this.process_status = process_status;
            return this;
        }

        public Builder audit_reason(String audit_reason) {
            this.audit_reason = audit_reason;
            return this;
        }

        @Override
        public AuditProcess build() {
            return new AuditProcess(process_status, audit_reason, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<AuditProcess> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AuditProcess.class);
        }

        @Override
        public int encodedSize(AuditProcess value) {
            // Must count exactly what encode writes, the tag and length-prefixed string of each
            // non-null field plus the raw unknown bytes, since an enclosing message uses this size
            // as the length it writes ahead of these bytes.
            return (value.process_status != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.process_status) : 0)
                    + (value.audit_reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.audit_reason) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuditProcess value) throws IOException {
            if (value.process_status != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.process_status);
            if (value.audit_reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.audit_reason);
            // Unknown bytes kept by decode are written back, so re-encoding keeps tags this class
            // does not know.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuditProcess decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag calls the setter again, so the last value on the wire wins.
                    case 1: builder.process_status(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.audit_reason(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        // Tags other than 1 and 2 are read with the raw adapter for their wire
                        // encoding and kept as unknown fields.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
