// Stand-in for the TopOn SDK (com.anythink), an ad service: a loaded native ad rendered as a labelled ad view plus a close button.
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
        view.addView(ATStandIn.adView(view.getContext(), null));
        view.addView(ATStandIn.closeView(view.getContext(),
                v -> ATStandIn.tell(() -> dislikeListener, l -> l.onAdCloseButtonClick(view, info))));
    }

    /**
     * Empty here; the SDK registers these views for clicks.
     */
    public void prepare(ATNativeAdView view, View clickView) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }
}
