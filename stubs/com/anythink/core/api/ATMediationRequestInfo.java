// Stand-in for the TopOn SDK (com.anythink), an ad service: base of the fallback ad-network request parameters.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    private String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
