// Stand-in for the ReYun tracking SDK (com.reyun), an analytics service: only logs each call and its arguments.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tracking {
    /**
     * A random id made once per process, so unlike the SDK's device id it changes on every app
     * start.
     */
    private static final String DEVICE_ID = "standin-" + UUID.randomUUID();

    private static void log(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        Log.d("Tracking", sb.toString());
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("setRegisterWithAccountID", accountId);
    }

    public static String getDeviceId() {
        log("getDeviceId");
        return DEVICE_ID;
    }

    public static void exitSdk() {
        log("exitSdk");
    }

    public static void setDebugMode(boolean debug) {
        log("setDebugMode", debug);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channel) {
        log("initWithKeyAndChannelId", appKey, channel);
    }

    public static void setEvent(String eventName) {
        log("setEvent", eventName);
    }

    public static void setAdClick(String platform, String adsourceId) {
        log("setAdClick", platform, adsourceId);
    }

    public static void setAdShow(String platform, String adsourceId, String count) {
        log("setAdShow", platform, adsourceId, count);
    }
}
