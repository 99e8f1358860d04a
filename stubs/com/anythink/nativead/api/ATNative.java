// Stand-in for the TopOn SDK (com.anythink), an ad service: native ad loader handing out one NativeAd per load.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Every ad gets the fixed network id 15 and the placement id as its ad source id.
     */
    public void makeAdRequest() {
        AdError error = ATStandIn.loadError(placementId);
        if (error == null) {
            ATStandIn.post(() -> nativeAd = new NativeAd(ATStandIn.info(placementId)));
            ATStandIn.tell(() -> listener, l -> l.onNativeAdLoaded());
        } else {
            ATStandIn.tell(() -> listener, l -> l.onNativeAdLoadFail(error));
        }
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
