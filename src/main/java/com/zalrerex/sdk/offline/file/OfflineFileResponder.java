/*
 * Serves a locally stored file for offline playback as an HTTP response, with byte-range,
 * conditional-request and saved-header support. prepare must run before respond: prepare takes the
 * request headers and resolves the request path to a file, and respond reads both. buildResponse
 * picks the status from the request: 206 or 416 for a range, 304 for a matching ETag, and 200
 * otherwise. It then merges in headers that were stored for the file earlier. Any failure while
 * building gives a 500 response with an empty body.
 */
package com.zalrerex.sdk.offline.file;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.media.player.util.PreferenceUtil;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.offline.OfflineFiles;
import com.zalrerex.sdk.offline.mode.OfflineRequest;
import com.zalrerex.sdk.offline.mode.OfflineResponse;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 离线回放文件响应
 */
public final class OfflineFileResponder extends OfflineResponder{

    private Context context;
    /**
     * Request headers captured in prepare. Lookups use lower-case names ("range",
     * "if-none-match"), so the map is expected to hold them that way.
     */
    private Map<String, String> headers = null;
    /**
     * Set only in prepare; respond returns null while it is null or the file does not exist.
     */
    private File file = null;

    public OfflineFileResponder(Context context) {
        this.context = context;
    }

    @Override
    public final OfflineResponse handle(OfflineRequest request) {
        return super.handle(request);
    }

    @Override
    final void prepare() {
        // With no request, the headers and file from any earlier call are left unchanged.
        if (request == null) return;

        headers = request.getHeaders();
        String path = request.getPath();

        file = OfflineFiles.getFile(context, path);
    }

    @Override
    final OfflineResponse respond() {
        //file什么时候会为null?
        if (file == null || !file.exists()) {
            // A missing file produces no response object at all rather than an error status.
            return null;
        }

        return buildResponse();

    }

    /**
     * 构建文件响应
     * @return 离线回放文件数据响应
     */
    private OfflineResponse buildResponse() {
        if (file == null) return null;

        OfflineResponse response = new OfflineResponse();
        Map<String, String> header = new HashMap<>();

        String mimeType = OfflineFiles.getMimeType(file.getName());
        response.setMimeType(mimeType);

        String eTag;

        try {
            // The tag changes whenever the path, modification time or size changes: the three are
            // joined into one string and its hashCode is printed in hex.
            eTag =
                Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
            long skipBytes = 0;//跳过的字节数

            long locationStartIndex = 0; //在播放区间内，起始播放位置
            long locationEndIndex = -1; //在播放区间内，结束播放位置（假）

            // Range forms handled below, for a 1000-byte file: "bytes=100-199" gives start 100 and
            // end 199; "bytes=-500" gives start 500 (the last 500 bytes); "bytes=100-" gives start
            // 100 and end -1.
            String volume = headers != null ? headers.get("range") : null;
            //计算当前播放位置在播放区间内的位置
            if (volume != null && volume.startsWith("bytes=")) {
                volume = volume.substring("bytes=".length());
                int minus = volume.indexOf('-');
                try {
                    if (minus > 0) {
                        skipBytes = Long.parseLong(volume.substring(0, minus));
                        locationStartIndex = skipBytes;
                        // For "bytes=100-" the empty end fails to parse, and the catch leaves
                        // start 100 and end -1; the end is widened to the last byte further down.
                        locationEndIndex = Long.parseLong(volume.substring(minus + 1));
                    } else if (minus == 0) {
                        // "bytes=-N": the last N bytes
                        skipBytes = Math.max(0, file.length() - Long.parseLong(volume.substring(1)));
                        locationStartIndex = skipBytes;
                    }
                } catch (Exception e) {
                    ZalreRexLogger.e(e.getMessage());
                }
            }

            //当前文件总长度
            long fileTotalLen = file.length();
            // Any range header enters this branch, even one without the "bytes=" prefix. That case
            // keeps skip 0 and so serves the whole file as 206.
            if (volume != null && skipBytes >= 0) {
                // The start lies at or past the end of the file, so the response is 416. For an
                // empty file every range lands here, since 0 >= 0.
                if (skipBytes >= fileTotalLen) {
                    header.put("Accept-Ranges", "bytes");
                    header.put("Content-Range", "bytes " + "0-0/" + fileTotalLen);
                    response.setStatus(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE);
                    response.setMimeType("text/plain");

                    //resource not satisfied, output empty stream
                    InputStream inputStream =
                        new ByteArrayInputStream("".getBytes("UTF-8"));
                    response.setData(inputStream);
                } else {
                    //fix end offset
                    if (locationEndIndex < 0 || locationEndIndex >= fileTotalLen) {
                        locationEndIndex = fileTotalLen - 1;
                    }

                    //current read of file length
                    long needSize = locationEndIndex - locationStartIndex + 1;
                    if (needSize < 0) {
                        needSize = 0;
                    }

                    //calculate inputStream offset
                    RangeFileStream inputStream = new RangeFileStream(this, file, needSize);
                    // The stream is built with needSize as the amount to serve, then skipped
                    // forward to the range start.
                    inputStream.skip(skipBytes);

                    header.put("Accept-Ranges", "bytes");
                    header.put("Content-Length", "" + needSize);
                    header.put("Content-Range",
                        "bytes " + locationStartIndex + "-" + locationEndIndex + "/"
                            + fileTotalLen);
                    response.setStatus(NanoHTTPD.Response.Status.PARTIAL_CONTENT);

                    response.setData(inputStream);
                }
                //未带有range字段
            } else if (eTag.equals(headers.get("if-none-match"))) {//是否内容修改的请求
                header.put("Accept-Ranges", "bytes");
                response.setStatus(NanoHTTPD.Response.Status.NOT_MODIFIED);

                //output empty stream
                InputStream inputStream = new ByteArrayInputStream("".getBytes("UTF-8"));
                response.setData(inputStream);
            } else {
                // Full response: the whole file is sent along with the ETag used in later
                // conditional requests.
                response.setStatus(NanoHTTPD.Response.Status.OK);
                response.setData(new FileInputStream(file));
                header.put("ETag", eTag);
                header.put("Accept-Ranges", "bytes");
                header.put("Content-Length", "" + fileTotalLen);
            }
        } catch (Exception e) {
            // Any exception turns the response into a 500 with an empty body. Saved headers are
            // still merged below.
            e.printStackTrace();
            ZalreRexLogger.e("", e);
            response.setStatus(NanoHTTPD.Response.Status.INTERNAL_ERROR);
            response.setMimeType("text/plain");
            response.setData(new ByteArrayInputStream(new byte[0]));
        }
        //保存响应头
        String savedHeaders = OfflineFiles.readHeaders(file);
        if (TextUtils.isEmpty(savedHeaders)) {
            savedHeaders = PreferenceUtil.get(context, "ResponseHeader", file.getAbsolutePath());
            if (!TextUtils.isEmpty(savedHeaders)) {
                OfflineFiles.writeHeaders(file, savedHeaders);
            }
        }
        if (!TextUtils.isEmpty(savedHeaders)) {
            // Entries part at a comma before the next name, so a date's comma and a time's colons
            // stay in their value.
            String[] headersList = savedHeaders.split(",(?=[\\w-]+:)");
            for (int i = 0; i < headersList.length; i++) {
                if (TextUtils.isEmpty(headersList[i])) continue;
                // Limit 2 keeps any further colons in the value. An entry with no colon has a
                // single part and is skipped.
                String[] headerTemp = headersList[i].split(":", 2);
                if (headerTemp.length == 1) continue;
                String key = headerTemp[0];
                String value = headerTemp[1];
                // These two are computed per request, since the length differs for partial bodies.
                // Every other saved key overwrites a computed one of the same name, such as ETag
                // or Content-Range.
                if (key.equals("Accept-Ranges")) continue;
                if (key.equals("Content-Length")) continue;
                header.put(key, value);
            }
        }

        response.setHeaders(header);
        return response;
    }
}
