// Stand-in for the TopOn SDK (com.anythink), an ad service: interstitial ad that "shows" and closes at once.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialExListener listener;
    private boolean loading;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        loading = true;
        AdError error = ATStandIn.loadError(placementId);
        ATStandIn.post(() -> {
            loading = false;
            ready = error == null;
        });
        if (error == null) {
            ATStandIn.tell(() -> listener, l -> l.onInterstitialAdLoaded());
        } else {
            ATStandIn.tell(() -> listener, l -> l.onInterstitialAdLoadFail(error));
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading);
    }

    public void show(Activity activity) {
        ready = false;
        ATAdInfo info = ATStandIn.info(placementId);
        if (activity.isFinishing()) {
            AdError error = ATStandIn.finishingError();
            ATStandIn.tell(() -> listener, l -> l.onInterstitialAdVideoError(error));
        } else {
            ATStandIn.tell(() -> listener, l -> l.onInterstitialAdShow(info), l -> l.onInterstitialAdClose(info));
        }
    }
}
