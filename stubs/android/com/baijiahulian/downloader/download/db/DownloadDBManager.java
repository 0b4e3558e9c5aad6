/*
 * Stand-in of the vendor's downloader (com.baijiahulian.downloader): its task database, which the download manager here does not keep, which no registry serves.
 */
package com.baijiahulian.downloader.download.db;

public class DownloadDBManager {
    public static DownloadDBManager INSTANCE;
}
