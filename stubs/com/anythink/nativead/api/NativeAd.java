// Stand-in for the TopOn SDK (com.anythink), an ad service: a loaded native ad rendered as a blank view plus a blank close view.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

public class NativeAd {
    private final ATAdInfo info;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        view.removeAllViews();
        view.addView(ATStandIn.blankView(view.getContext(), null));
        view.addView(ATStandIn.blankView(view.getContext(),
                v -> ATStandIn.tell(() -> dislikeListener, l -> l.onAdCloseButtonClick(view, info))));
    }

    public void prepare(ATNativeAdView view, View clickView) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }
}
