// Stand-in for the TopOn SDK (com.anythink), an ad service: rewarded video that "plays" to the end and rewards at once.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenStandIn;
import com.anythink.core.api.ATStandIn;

import java.util.Map;

public class ATRewardVideoAd extends ATFullScreenStandIn<ATRewardVideoExListener> {

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /** Logs the user id that the reward callback server would be given. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        Log.d("ATRewardVideoAd", "setLocalExtra user_id " + localExtra.get("user_id"));
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(l -> l.onRewardedVideoAdLoaded(), (l, error) -> l.onRewardedVideoAdFailed(error));
    }

    public void show(Activity activity) {
        ATAdInfo info = ATStandIn.info(placementId);
        show(activity, (l, error) -> l.onRewardedVideoAdPlayFailed(error, info), l -> l.onRewardedVideoAdPlayStart(info),
                l -> l.onReward(info), l -> l.onRewardedVideoAdPlayEnd(info), l -> l.onRewardedVideoAdClosed(info));
    }
}
