/*
 * Stand-in of the vendor's downloader (com.baijiahulian.downloader): where the download manager is had, which no registry serves.
 */
package com.baijiahulian.downloader.download;

import android.content.Context;

public class VideoDownloadService {
    public static VideoDownloadManager DOWNLOAD_MANAGER;

    public static VideoDownloadManager getDownloadManager(Context context) {
        if (DOWNLOAD_MANAGER == null) {
            DOWNLOAD_MANAGER = VideoDownloadManager.getInstance();
        }
        return DOWNLOAD_MANAGER;
    }
}
