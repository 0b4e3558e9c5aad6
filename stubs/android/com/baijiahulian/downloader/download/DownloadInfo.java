/*
 * Stand-in of the vendor's downloader (com.baijiahulian.downloader), which no registry serves.
 */
package com.baijiahulian.downloader.download;

import java.io.File;

/** A download task: its key, its file, and how much of its length has come. */
public class DownloadInfo {
    public final String taskKey;
    public final File targetFile;
    public volatile long totalLength = -1;
    public volatile long downloadLength;

    DownloadInfo(String taskKey, File targetFile) {
        this.taskKey = taskKey;
        this.targetFile = targetFile;
    }
}
