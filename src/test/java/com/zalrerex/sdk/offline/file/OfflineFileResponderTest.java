/*
 * Tests the offline file server. setUp writes the 10-byte file 0123456789 under
 * files/offline/lesson and starts OfflineServer, and tearDown stops it. get requests
 * /lesson/video.ts with an optional header. The test checks a full response, an ETag-conditional
 * request and several Range forms against that file.
 */
package com.zalrerex.sdk.offline.file;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalrerex.sdk.offline.OfflineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OfflineFileResponderTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OfflineServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server answers for this file at the URL path /lesson/video.ts.
        File file = new File(mContext.getFilesDir(), "offline/lesson/video.ts");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        mServer = new OfflineServer(mContext);
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The status, the Content-Range and the body of a request with that header.
     */
    private String get(String header, String value) throws Exception {
        // Each call opens a new connection to the port the server reports.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + mServer.getListeningPort() + "/lesson/video.ts").openConnection();
        if (header != null) {
            connection.setRequestProperty(header, value);
        }
        int status = connection.getResponseCode();
        // Statuses of 400 and above have their body in the error stream. A missing body counts as
        // empty, and a missing Content-Range appears as null in the result.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return status + " " + connection.getHeaderField("Content-Range") + " " + body;
    }

    @Test
    public void aFileIsServedWholeByRangeOrAsUnchanged() throws Exception {
        assertEquals("200 null 0123456789", get(null, null));
        // A separate request reads the ETag. Sending it back in If-None-Match gives 304 with no
        // range and no body.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + mServer.getListeningPort() + "/lesson/video.ts").openConnection();
        String eTag = connection.getHeaderField("ETag");
        assertEquals("304 null ", get("If-None-Match", eTag));

        // Ranges are inclusive: 2-5 gives 2345. An open end reads to byte 9, -3 means the last
        // three bytes, and an end of 20 is clipped to 9. A start of 10 is past the last index, 9,
        // so the server answers 416.
        assertEquals("206 bytes 2-5/10 2345", get("Range", "bytes=2-5"));
        assertEquals("206 bytes 7-9/10 789", get("Range", "bytes=7-"));
        assertEquals("206 bytes 7-9/10 789", get("Range", "bytes=-3"));
        assertEquals("206 bytes 8-9/10 89", get("Range", "bytes=8-20"));
        assertEquals("416 bytes 0-0/10 ", get("Range", "bytes=10-"));
    }
}
