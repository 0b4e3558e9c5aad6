/*
 * Wraps a file stream so that reads stop after a set number of bytes, for serving one byte range.
 * Skipping goes straight to the file and does not use up that count, so skipping 500 and then
 * reading with a size of 100 yields bytes 500 to 599.
 */
package com.zalrerex.sdk.offline.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file read from where it is skipped to, for at most the given number of bytes.
 */
public class RangeFileStream extends InputStream {
    private final InputStream in;
    private long remaining;

    public RangeFileStream(OfflineResponder responder, File file, long size) throws FileNotFoundException {
        in = new FileInputStream(file);
        remaining = size;
    }

    @Override
    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Masked to 0..255 so that a byte of 0xFF is not taken for end of stream.
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int read = in.read(b, off, (int) Math.min(len, remaining));
        if (read > 0) {
            remaining -= read;
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
