/*
 * Sends real-name and online-time requests to the server at the URN_SERVER_URL parameter. realName
 * and online each start a new thread that calls post, and turn the JSON reply into a RealNameInfo
 * or OnlineInfo. Any exception is logged and reported as failure, whether it comes from the
 * network, from JSON parsing or from a state other than 1. Callbacks run on that worker thread,
 * not the main thread, and nothing is retried.
 */
package com.torlavio.sdk.realname.protocol.base;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.realname.data.OnlineInfo;
import com.torlavio.sdk.realname.data.RealNameInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 实名认证服务器请求：后台线程POST到 URN_SERVER_URL，返回JSON，state为1表示成功
 */
public class URNRequest {

    private static final String TAG = "MARSDK_UniRealName";

    public static void realName(final String path, final IRealNameResultListener listener, final String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // info stays null when post or the RealNameInfo constructor throws, and that null
                // selects the failure callback.
                RealNameInfo info = null;
                try {
                    info = new RealNameInfo(post(path, params));
                } catch (Exception e) {
                    Log.w(TAG, path + " failed:" + e.getMessage());
                }
                // The request is sent even with a null listener; only the callback is skipped.
                if (listener == null) {
                    return;
                }
                if (info != null) {
                    listener.onRealNameSuccess(info);
                } else {
                    listener.onRealNameFailed();
                }
            }
        }).start();
    }

    public static void online(final String path, final IOnlineResultListener listener, final String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineInfo info = null;
                try {
                    info = new OnlineInfo(post(path, params));
                } catch (Exception e) {
                    Log.w(TAG, path + " failed:" + e.getMessage());
                }
                if (listener == null) {
                    return;
                }
                if (info != null) {
                    listener.onSuccess(info);
                } else {
                    listener.onFailed();
                }
            }
        }).start();
    }

    /**
     * Builds a form body from key/value pairs, posts it, reads the whole reply and returns it as
     * JSON only when its state is 1.
     */
    private static JSONObject post(String path, String[] params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are read two at a time and an odd trailing key is dropped; ("userID","u
        // 1","pi",null) gives "userID=u+1&pi=".
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Only values are URL-encoded, and a null value is sent as empty; keys are appended as
            // they are.
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        // The path is appended to the configured base; if the parameter is missing, the string
        // starts with "null" and new URL throws, which is reported as failure.
        String url = MARSDK.getInstance().getSDKParams().getString("URN_SERVER_URL") + path;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        // Connecting and reading are each capped at 10 seconds, after which an exception ends the
        // request.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The body is written and the stream is closed before the reply is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                res.write(buffer, 0, len);
            }
        } finally {
            // The connection is dropped even when reading fails, and the read error then
            // propagates.
            conn.disconnect();
        }
        JSONObject json = new JSONObject(res.toString("UTF-8"));
        // A missing or non-integer state counts as 0, so it is a failure too; msg becomes the
        // exception text that gets logged.
        if (json.optInt("state") != 1) {
            throw new Exception(json.optString("msg"));
        }
        return json;
    }

}
