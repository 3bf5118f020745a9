package com.brarofen.base.media;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The movie header (mvhd) of an MP4 file, open for rewriting its creation and modification times.
 */
public final class Mp4Box {
    /** Seconds from 1904-01-01, where MP4 times start, to 1970-01-01. */
    private static final long SECONDS_1904_TO_1970 = 2082844800L;

    private final RandomAccessFile file;
    private final long timesOffset;
    private final int version;

    Mp4Box(RandomAccessFile file, long timesOffset, int version) {
        this.file = file;
        this.timesOffset = timesOffset;
        this.version = version;
    }

    /** Writes both times, given in milliseconds since 1970, as the header's seconds since 1904. */
    public void updateTime(long creationTimeMillis, long modificationTimeMillis) throws IOException {
        final long creation = creationTimeMillis / 1000 + SECONDS_1904_TO_1970;
        final long modification = modificationTimeMillis / 1000 + SECONDS_1904_TO_1970;
        file.seek(timesOffset);
        if (version == 1) {
            file.writeLong(creation);
            file.writeLong(modification);
        } else {
            file.writeInt((int) creation);
            file.writeInt((int) modification);
        }
    }

    public void closeQuietly() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }
}
