/*
 * A plain stand-in for the video compressor: re-encoding a video takes a media engine that no
 * served package gives here, so the picked video is copied as it is to where the compressed one
 * would be.
 */
package com.weldemex.kuozhi.clean.plugin.video.compress;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {
    public static boolean execute(String source, String destination) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
