// Stand-in for the TopOn SDK (com.anythink), an ad service: banner view holding a labelled ad view and a close button.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the extras, which the SDK hands on to the ad networks.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    /**
     * Never auto-refreshes, so the two auto-refresh callbacks are never posted.
     */
    public void loadAd() {
        AdError error = ATStandIn.loadError(placementId);
        if (error != null) {
            ATStandIn.tell(() -> listener, l -> l.onBannerFailed(error));
            return;
        }
        ATAdInfo info = ATStandIn.info(placementId);
        removeAllViews();
        addView(ATStandIn.adView(getContext(), v -> ATStandIn.tell(() -> listener, l -> l.onBannerClicked(info))));
        addView(ATStandIn.closeView(getContext(), v -> ATStandIn.tell(() -> listener, l -> l.onBannerClose(info))));
        ATStandIn.tell(() -> listener, l -> l.onBannerLoaded(), l -> l.onBannerShow(info));
    }

    public void destroy() {
        listener = null;
    }
}
