// Stand-in for the TopOn SDK (com.anythink), an ad service: shared internals of the stand-in (load check, main-looper posting, the labelled ad and close views).
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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

    /**
     * The network firm id is fixed here, and the placement id is reused as the ad source id; the
     * SDK reports the ad source that actually served the ad.
     */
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

    /** The ad itself: 广告 on teal, filling its container. */
    public static View adView(Context context, View.OnClickListener onClick) {
        return labelView(context, "广告", 0xFF80CBC4, 0xFF26A69A, Color.BLACK, onClick);
    }

    /** The ad's close button: 关闭 on grey (red while pressed), in the top end corner. */
    public static View closeView(Context context, View.OnClickListener onClick) {
        View view = labelView(context, "关闭", 0xFF424242, 0xFFD32F2F, Color.WHITE, onClick);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    private static View labelView(Context context, String text, int color, int pressedColor, int textColor,
                                  View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setPadding(12, 6, 12, 6);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[0], new ColorDrawable(color));
        view.setBackground(background);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }
}
