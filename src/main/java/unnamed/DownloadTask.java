package unnamed;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;

/**
 * Downloads a theme file into the background directory under the given name (the theme id),
 * where getImagePath finds it, and reports each step to the listener.
 */
public class DownloadTask {
    public DownloadListener listener;

    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(Context context, String url, String fileName) {
        listener.startForegroundNotification();
        // The tag lets DownloadService cancel the request.
        AndroidNetworking.download(url, StorageUtils.getIdFileDir(context), fileName)
                .setTag("DownloadWallpaperItem")
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> listener.onDownloadProgress(bytesDownloaded, totalBytes))
                .startDownload(new com.androidnetworking.interfaces.DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        listener.onDownloadSuccess();
                    }

                    @Override
                    public void onError(ANError anError) {
                        listener.onDownloadError();
                    }
                });
    }
}
