// Stand-in for the TopOn SDK (com.anythink), an ad service: shared internals of the stand-in (load check, main-looper posting, blank views).
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class ATStandIn {
    private ATStandIn() {
    }

    /** Null when a load may succeed, else the error it reports. */
    public static AdError loadError(String placementId) {
        if (!ATSDK.inited) {
            return new AdError("4001", "ATSDK.init was not called with an app id");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("4002", "placement id is empty");
        }
        return null;
    }

    /** What showing a video in a finishing activity reports. */
    public static AdError finishingError() {
        return new AdError("4003", "activity is finishing, the video can't play");
    }

    public static ATAdInfo info(String placementId) {
        return new ATAdInfo(15, placementId);
    }

    public static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    /** Posts each call in order; a call is skipped if the listener is null when it runs. */
    @SafeVarargs
    public static <L> void tell(Supplier<L> listener, Consumer<L>... calls) {
        for (Consumer<L> call : calls) {
            post(() -> {
                L l = listener.get();
                if (l != null) {
                    call.accept(l);
                }
            });
        }
    }

    public static View blankView(Context context, View.OnClickListener onClick) {
        View view = new View(context);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }
}
