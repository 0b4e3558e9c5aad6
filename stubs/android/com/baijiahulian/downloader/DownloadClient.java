/*
 * Stand-in of the vendor's downloader (com.baijiahulian.downloader): it keeps the app's context, which no registry serves.
 */
package com.baijiahulian.downloader;

import android.content.Context;

public class DownloadClient {
    static Context context;

    public static void init(Context context) {
        DownloadClient.context = context.getApplicationContext();
    }
}
