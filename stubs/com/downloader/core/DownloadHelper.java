// Stand-in for the maker's downloader library: hands each download to Android's DownloadManager.
package com.downloader.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public final class DownloadHelper {

    private static Context context;

    private DownloadHelper() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    /** Downloads the app's apk into the downloads folder, named after its package. */
    public static long startDownload(String packageName, String url, String sourceName, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(sourceName)
                .setDescription(description)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, packageName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
