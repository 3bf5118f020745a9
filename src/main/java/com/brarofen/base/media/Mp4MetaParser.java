/*
 * Walks the top-level boxes of an MP4 file to moov, then through moov's children to mvhd, and
 * returns an Mp4Box placed at mvhd's time fields. On success the caller closes the file through
 * that box.
 */
package com.brarofen.base.media;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Finds the movie header (moov/mvhd) of an MP4 file.
 */
public final class Mp4MetaParser {
    private Mp4MetaParser() {
    }

    /** The file stays open in the returned box; it is closed here when no header is found. */
    public static Mp4Box parse(RandomAccessFile file) throws IOException {
        try {
            final Mp4Box box = find(file, 0, file.length());
            if (box != null) {
                return box;
            }
        } catch (IOException e) {
            file.close();
            throw e;
        }
        file.close();
        throw new IOException("No movie header");
    }

    private static Mp4Box find(RandomAccessFile file, long start, long end) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            file.seek(position);
            // The size is read as unsigned, so 0xFFFFFFF8 gives 4294967288 rather than -8.
            long size = file.readInt() & 0xFFFFFFFFL;
            final byte[] type = new byte[4];
            file.readFully(type);
            long header = 8;
            // A size of 1 means a 64-bit size follows, making a 16-byte header. A size of 0 means
            // the box runs to the end of the range.
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - position;
            }
            if (size < header) {
                return null;
            }
            final String name = new String(type, "US-ASCII");
            if ("moov".equals(name)) {
                // Only moov's children are searched, bounded by moov's own end.
                return find(file, position + header, position + size);
            }
            if ("mvhd".equals(name)) {
                // One version byte and three flag bytes come before the times, which are 64-bit in
                // version 1 and 32-bit otherwise.
                final int version = file.readUnsignedByte();
                file.skipBytes(3);
                return new Mp4Box(file, file.getFilePointer(), version);
            }
            position += size;
        }
        return null;
    }
}
