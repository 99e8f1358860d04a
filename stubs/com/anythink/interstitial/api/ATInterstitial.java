// Stand-in for the TopOn SDK (com.anythink), an ad service: interstitial ad that "shows" and closes at once.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenStandIn;
import com.anythink.core.api.ATStandIn;

public class ATInterstitial extends ATFullScreenStandIn<ATInterstitialExListener> {

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(l -> l.onInterstitialAdLoaded(), (l, error) -> l.onInterstitialAdLoadFail(error));
    }

    /**
     * Shows nothing: show and close are posted at once, whereas the SDK closes only when the user
     * does.
     */
    public void show(Activity activity) {
        ATAdInfo info = ATStandIn.info(placementId);
        show(activity, (l, error) -> l.onInterstitialAdVideoError(error),
                l -> l.onInterstitialAdShow(info), l -> l.onInterstitialAdClose(info));
    }
}
