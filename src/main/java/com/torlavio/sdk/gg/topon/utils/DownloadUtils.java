/*
 * Fetches a URL into a hidden .xplay folder on a new background thread and reports the outcome
 * through IDownloadLister on the context's main looper. Callers chain the setters and then call
 * download. The worker thread reads url, fileName, context and lister directly, so all four must
 * be set first.
 */
package com.torlavio.sdk.gg.topon.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.torlavio.sdk.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载文件到 .xplay/ 目录，完成或失败后在主线程回调
 */
public class DownloadUtils {

    private String url;
    private String fileName;
    private Context context;
    private IDownloadLister lister;

    public static DownloadUtils builder() {
        return new DownloadUtils();
    }

    public DownloadUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadUtils setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public DownloadUtils setLister(IDownloadLister lister) {
        this.lister = lister;
        return this;
    }

    /** 7.0起经FileProvider交给安装器，存在应用私有目录，其他应用无法替换；更早的安装器只能读外部存储 */
    public static File getDownloadDir(Context context) {
        // On API 24 and above this is the app's private files directory; below that, it is the
        // external storage root.
        return new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getFilesDir() : Environment.getExternalStorageDirectory(), ".xplay");
    }

    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = getDownloadDir(context);
                // The mkdirs result is ignored; if the folder cannot be made, opening the output
                // stream throws and the fail path runs.
                dir.mkdirs();
                // Copies in 8 KB chunks; FileOutputStream truncates any existing file with the
                // same name.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    Log.e("MARSDK", "download " + url + " failed:" + e.getMessage());
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            lister.fail();
                        }
                    });
                    // Returning here keeps success from being posted after a failure, so each
                    // download posts exactly one callback.
                    return;
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        lister.success();
                    }
                });
            }
        }).start();
    }

}
