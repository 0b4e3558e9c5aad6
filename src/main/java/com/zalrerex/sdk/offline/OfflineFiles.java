package com.zalrerex.sdk.offline;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * The files kept for offline playback, in the app's "offline" folder, each with the response
 * headers it was saved with beside it (its name and ".headers").
 */
public class OfflineFiles {

    public static File getFile(Context context, String path) {
        return new File(new File(context.getFilesDir(), "offline"), path);
    }

    public static String getMimeType(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
    }

    /**
     * @return the saved headers, or "" when there are none
     */
    public static String readHeaders(File file) {
        File headers = new File(file.getPath() + ".headers");
        if (!headers.exists()) {
            return "";
        }
        try (BufferedSource source = Okio.buffer(Okio.source(headers))) {
            return source.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeHeaders(File file, String headers) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(file.getPath() + ".headers")))) {
            sink.writeUtf8(headers);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
