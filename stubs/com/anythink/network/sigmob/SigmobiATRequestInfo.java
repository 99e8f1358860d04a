// Stand-in for the TopOn SDK (com.anythink), an ad service: fallback request parameters for Sigmob.
package com.anythink.network.sigmob;

import com.anythink.core.api.ATMediationRequestInfo;

public class SigmobiATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String appKey;
    private final String placementId;

    public SigmobiATRequestInfo(String appId, String appKey, String placementId) {
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
    }
}
