// Stand-in for the TopOn SDK (com.anythink), an ad service: SDK set-up; only remembers whether init had an app id.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class ATSDK {
    static boolean inited;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void initCustomMap(Map<String, Object> customMap) {
    }

    public static void setChannel(String channel) {
    }

    public static void setSubChannel(String subChannel) {
    }

    public static void init(Context context, String appId, String appKey) {
        inited = !TextUtils.isEmpty(appId);
    }
}
