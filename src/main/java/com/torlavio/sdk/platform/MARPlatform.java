/*
 * Lazily created singleton that forwards custom events to Umeng analytics, using MARSDK's context
 * and the whole SDKParams map as the event attributes.
 */
package com.torlavio.sdk.platform;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.umeng.analytics.MobclickAgent;

public class MARPlatform {

    private static MARPlatform instance;

    public static MARPlatform getInstance() {
        if (instance == null) {
            instance = new MARPlatform();
        }
        return instance;
    }

    /**
     * 友盟自定义事件
     */
    public void UmCustomEvent(String eventID, SDKParams params) {
        // Every entry of the map is sent; SDKParams serves here only as a holder for string pairs.
        MobclickAgent.onEvent(MARSDK.getInstance().getContext(), eventID, params.getConfigs());
    }

}
