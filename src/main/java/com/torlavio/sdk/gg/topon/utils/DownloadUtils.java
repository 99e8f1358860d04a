package com.torlavio.sdk.gg.topon.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.torlavio.sdk.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载文件到外部存储 /.xplay/ 目录，完成后在主线程回调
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

    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory() + "/.xplay/");
                dir.mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    Log.e("MARSDK", "download " + url + " failed:" + e.getMessage());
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
