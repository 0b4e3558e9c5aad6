/*
 * Stand-in of the vendor's downloader (com.baijiahulian.downloader), which no registry serves.
 */
package com.baijiahulian.downloader.download;

import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.downloader.listener.DownloadListener;
import com.baijiahulian.downloader.request.GetRequest;
import com.baijiahulian.player.bean.VideoItem;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Downloads each task over HTTP into the target folder, under the task's key, on its pool; a
 * task tells its progress, its finish or its error with the server's answer.
 */
public class VideoDownloadManager {
    public static VideoDownloadManager mInstance;
    private final OkHttpClient client = new OkHttpClient();
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String targetFolder;

    public static VideoDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new VideoDownloadManager();
        }
        return mInstance;
    }

    public void initDownloadPartner(long partnerId, int deploy, int requestSource) {
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public String getDownloadUrl(VideoItem videoItem, int definition) {
        return videoItem.definitions.get(definition);
    }

    public String getVideoDownloadKey(long videoId, int definition) {
        return videoId + "_" + definition;
    }

    public void addVideoTask(String taskKey, String downloadKey, GetRequest request, DownloadListener listener,
                             int videoId, int definition, int taskType, String token, String extraInfo) {
        DownloadInfo info = new DownloadInfo(taskKey, new File(targetFolder, taskKey));
        threadPool.execute(() -> download(info, request, listener));
    }

    private void download(DownloadInfo info, GetRequest request, DownloadListener listener) {
        try (Response response = client.newCall(new Request.Builder().url(request.getBaseUrl()).build()).execute()) {
            if (!response.isSuccessful()) {
                String content = response.body().string();
                mainHandler.post(() -> listener.onError(info, content, null));
                return;
            }
            info.totalLength = response.body().contentLength();
            try (BufferedSource source = response.body().source();
                 BufferedSink sink = Okio.buffer(Okio.sink(info.targetFile))) {
                Buffer buffer = new Buffer();
                for (long read; (read = source.read(buffer, 8192)) != -1; ) {
                    sink.write(buffer, read);
                    info.downloadLength += read;
                    mainHandler.post(() -> listener.onProgress(info));
                }
            }
            mainHandler.post(() -> listener.onFinish(info));
        } catch (IOException e) {
            mainHandler.post(() -> listener.onError(info, e.getMessage(), e));
        }
    }
}
