// Stand-in for the TopOn SDK (com.anythink), an ad service: what the stand-in's splash, interstitial and reward video share.
package com.anythink.core.api;

import android.app.Activity;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public abstract class ATFullScreenStandIn<L> {
    protected final String placementId;
    protected L listener;
    protected boolean ready;
    private boolean loading;

    protected ATFullScreenStandIn(String placementId) {
        this.placementId = placementId;
    }

    /** Posts onLoaded, or onFailed with the load error. */
    protected void load(Consumer<L> onLoaded, BiConsumer<L, AdError> onFailed) {
        loading = true;
        AdError error = ATStandIn.loadError(placementId);
        ATStandIn.post(() -> {
            loading = false;
            ready = error == null;
        });
        if (error == null) {
            ATStandIn.tell(() -> listener, onLoaded);
        } else {
            ATStandIn.tell(() -> listener, l -> onFailed.accept(l, error));
        }
    }

    /** Posts the show steps, or only the play error when the activity is finishing. */
    @SafeVarargs
    protected final void show(Activity activity, BiConsumer<L, AdError> onError, Consumer<L>... steps) {
        ready = false;
        if (activity.isFinishing()) {
            AdError error = ATStandIn.finishingError();
            ATStandIn.tell(() -> listener, l -> onError.accept(l, error));
        } else {
            ATStandIn.tell(() -> listener, steps);
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading);
    }
}
