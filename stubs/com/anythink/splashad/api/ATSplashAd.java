// Stand-in for the TopOn SDK (com.anythink), an ad service: splash ad that "shows" a labelled ad view, then dismisses.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenStandIn;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATStandIn;

public class ATSplashAd extends ATFullScreenStandIn<ATSplashExListenerWithConfirmInfo> {

    /**
     * Ignores requestInfo, the SDK's fallback network request.
     */
    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashExListenerWithConfirmInfo listener) {
        super(placementId);
        this.listener = listener;
    }

    public void loadAd() {
        load(l -> l.onAdLoaded(), (l, error) -> l.onNoAdError(error));
    }

    /**
     * Posts dismiss right after show, and the ad view stays in the container.
     */
    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = ATStandIn.info(placementId);
        container.addView(ATStandIn.adView(activity, v -> ATStandIn.tell(() -> listener, l -> l.onAdClick(info))),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATStandIn.tell(() -> listener, l -> l.onAdShow(info), l -> l.onAdDismiss(info, null));
    }

    public void onDestory() {
        listener = null;
    }
}
