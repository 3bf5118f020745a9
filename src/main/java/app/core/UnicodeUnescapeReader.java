/*
 * Rewrites backslash-U escapes of eight hex digits into one or two backslash-u escapes of four
 * lowercase hex digits, and passes all other text through. read pulls the source one char at a
 * time through singleCharBuffer. Escape text and copied backslash pairs are queued in
 * pendingBuffer, which read always drains before taking the next source char; the write methods
 * check this.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.Buffer;
import java.nio.CharBuffer;

public class UnicodeUnescapeReader extends Reader {

    private final Reader source;
    private final char[] singleCharBuffer = new char[1];
    private CharBuffer pendingBuffer;

    public UnicodeUnescapeReader(Reader raw) {
        // Buffered in blocks of 1024 chars, since reading goes one char per call.
        this.source = new BufferedReader(raw, 1024);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        int out = off;
        top:
        while (out - off < len) {
            int n = drainPendingBuffer(cbuf, out, len - (out - off));
            if (n > 0) {
                out += n;
                continue top;
            }

            if (readRaw(singleCharBuffer) <= 0) {
                break top;
            }

            char c = singleCharBuffer[0];
            if (c == '\\') {
                int nextRead = readRaw(singleCharBuffer);
                if (nextRead <= 0) {
                    // A backslash as the last char of input is rejected.
                    throw new NumberFormatException("Invalid escape sequence");
                }
                char next = singleCharBuffer[0];
                if (next == 'U') {
                    // Only a capital U is rewritten. Any other pair is queued unchanged, so in
                    // backslash, backslash, U the second backslash is never read as an escape
                    // start and the U stays plain.
                    writeUnicodeEscapes(readUnicodeEscape());
                } else {
                    writeChars(c, next);
                }
            } else {
                cbuf[out++] = c;
            }

        }
        // Returns -1 only when nothing was written and len is positive; a len of 0 returns 0.
        return out <= off && len > 0 ? -1 : out - off;
    }

    private void writeUnicodeEscapes(char[] uChars) {
        if (pendingBuffer != null && pendingBuffer.remaining() > 0) {
            throw new IllegalStateException("Secondary buffer should be empty");
        }
        // Each UTF-16 char takes six slots: a backslash, a u and four hex digits. Example:
        // U0001F600 yields surrogates D83D and DE00, which take 12 chars.
        int size = uChars.length * 6;
        if (pendingBuffer == null || pendingBuffer.capacity() < size) {
            pendingBuffer = CharBuffer.allocate(size);
        } else {
            ((Buffer) pendingBuffer).clear();
        }
        for (char c : uChars) {
            pendingBuffer.put('\\');
            pendingBuffer.put('u');
            pendingBuffer.put(String.format("%04x", (int) c));
        }
        ((Buffer) pendingBuffer).flip();
    }

    private void writeChars(char... chars) {
        if (pendingBuffer != null && pendingBuffer.remaining() > 0) {
            throw new IllegalStateException("Secondary buffer should be empty");
        }
        int size = chars.length;
        if (pendingBuffer == null || pendingBuffer.capacity() < size) {
            pendingBuffer = CharBuffer.allocate(size);
        } else {
            ((Buffer) pendingBuffer).clear();
        }
        pendingBuffer.put(chars);
        ((Buffer) pendingBuffer).flip();
    }

    private char[] readUnicodeEscape() throws IOException {
        int decoded = 0;
        // Builds the code point from exactly eight hex digits, shifting four bits per digit. A
        // short sequence or a non-hex char throws NumberFormatException. Character.toChars throws
        // IllegalArgumentException above 10FFFF, including values above 7FFFFFFF that overflow int
        // into negatives.
        for (int i = 0; i < 8; i++) {
            decoded = decoded << 4;
            int n = source.read(singleCharBuffer, 0, 1);
            if (n <= 0) {
                throw new NumberFormatException("Invalid escape sequence, expect 8 chars, but only got " + i);
            }
            char c = singleCharBuffer[0];
            if (c >= '0' && c <= '9') {
                decoded += c - '0';
            } else if (c >= 'a' && c <= 'f') {
                decoded += c - 'a' + 10;
            } else if (c >= 'A' && c <= 'F') {
                decoded += c - 'A' + 10;
            } else {
                throw new NumberFormatException("Invalid escape sequence, not a hex char");
            }
        }
        return Character.toChars(decoded);
    }

    private int drainPendingBuffer(char[] cbuf, int off, int len) throws IOException {
        if (pendingBuffer != null && pendingBuffer.remaining() > 0) {
            // Copies no more than the caller's space allows; the rest stays queued for the next
            // call.
            int n = Math.min(len, pendingBuffer.remaining());
            pendingBuffer.get(cbuf, off, n);
            return n;
        }
        return 0;
    }

    private int readRaw(char[] cbuf) throws IOException {
        return source.read(cbuf, 0, 1);
    }
}
