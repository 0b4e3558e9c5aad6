package com.ixtavan.player.mock.signal;

import java.io.File;

/**
 * A chat file holding the messages from startOffset to endOffset, in seconds of the class.
 */
public class FileSegment {
    public final int startOffset;
    public final int endOffset;
    public final File localFile;

    public FileSegment(int startOffset, int endOffset, File localFile) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.localFile = localFile;
    }
}
