/*
 * Stand-in of the vendor's downloader (com.baijiahulian.downloader), which no registry serves.
 */
package com.baijiahulian.downloader.listener;

import com.baijiahulian.downloader.download.DownloadInfo;

/** What a download task tells, on the main thread. */
public abstract class DownloadListener {
    public abstract void onProgress(DownloadInfo task);

    public abstract void onFinish(DownloadInfo task);

    public abstract void onError(DownloadInfo task, String responseContent, Exception e);
}
