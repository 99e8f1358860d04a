// Stand-in for the TopOn SDK (com.anythink), an ad service: rewarded video that "plays" to the end and rewards at once.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener listener;
    private Map<String, Object> localExtra;
    private boolean loading;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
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
            ATStandIn.tell(() -> listener, l -> l.onRewardedVideoAdLoaded());
        } else {
            ATStandIn.tell(() -> listener, l -> l.onRewardedVideoAdFailed(error));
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
            ATStandIn.tell(() -> listener, l -> l.onRewardedVideoAdPlayFailed(error, info));
        } else {
            ATStandIn.tell(() -> listener, l -> l.onRewardedVideoAdPlayStart(info), l -> l.onReward(info),
                    l -> l.onRewardedVideoAdPlayEnd(info), l -> l.onRewardedVideoAdClosed(info));
        }
    }
}
