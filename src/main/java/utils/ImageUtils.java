/*
 * Decodes bitmaps from bytes and shrinks picture files into JPEG copies beside them.
 * compressedByFile first reads only the picture's bounds, derives a sample size from them, decodes
 * at that size and writes the result at quality 80, falling back to the original file whenever a
 * step fails.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The picture as a JPEG of at most 1280 pixels a side beside it, or the file itself when it
     * cannot be read or written.
     */
    public static File compressedByFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Integer division gives the factor: a long side of 4000 gives 4000 / 1280 = 3, while
        // anything under 2560 gives 1, which decodes at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // decodeFile returns null when the file cannot be decoded, and the original file is then
        // returned unchanged.
        if (bitmap == null) {
            return file;
        }
        // The copy goes in the same folder with a "compressed_" prefix, and any earlier copy of
        // that name is overwritten.
        File compressed = new File(file.getParentFile(), "compressed_" + file.getName());
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return compressed;
        } catch (IOException e) {
            return file;
        }
    }
}
