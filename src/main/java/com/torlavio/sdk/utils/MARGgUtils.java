/*
 * View helpers for ads: one adds a full-width banner container to an activity, the other detaches
 * a view from its parent.
 */
package com.torlavio.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MARGgUtils {

    /**
     * 生成banner容器，pos 1：顶部，其他：底部
     */
    public static FrameLayout generateBannerViewContainer(Activity activity, int pos) {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, pos == 1 ? Gravity.TOP : Gravity.BOTTOM);
        activity.addContentView(container, params);
        return container;
    }

    public static void destroySelf(View view) {
        // A null view or one with no parent is left as it is; otherwise the parent is assumed to
        // be a ViewGroup.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

}
