// Stand-in for the TopOn SDK (com.anythink), an ad service: fallback request parameters for Kuaishou.
package com.anythink.network.ks;

import com.anythink.core.api.ATMediationRequestInfo;

public class KSATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String posId;

    public KSATRequestInfo(String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }
}
