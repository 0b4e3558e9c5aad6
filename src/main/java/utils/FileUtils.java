/*
 * Helpers that turn a path into a File, check it, and read its length or MD5 digest. A null path
 * gives a null File, a missing file gives false or -1, and an unreadable one gives "".
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    public static File getFileByPath(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * The size in bytes, -1 when there is no such file.
     */
    public static long getFileLength(File file) {
        return isFileExists(file) ? file.length() : -1;
    }

    /**
     * The MD5 of the file's bytes in upper-case hex, "" when it cannot be read.
     */
    public static String getFileMD5ToString(File file) {
        // A missing file throws FileNotFoundException, which is an IOException, so it also ends in
        // "".
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reading in 8 KB chunks keeps large files out of memory; the loop stops when read
            // returns -1 at end of stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two padded upper-case hex digits, e.g. 0x0A gives "0A", so the
                // 16-byte digest gives 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
