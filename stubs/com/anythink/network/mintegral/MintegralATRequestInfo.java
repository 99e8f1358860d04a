// Stand-in for the TopOn SDK (com.anythink), an ad service: fallback request parameters for Mintegral.
package com.anythink.network.mintegral;

import com.anythink.core.api.ATMediationRequestInfo;

public class MintegralATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String appKey;
    private final String placementId;
    private final String unitId;

    public MintegralATRequestInfo(String appId, String appKey, String placementId, String unitId) {
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
