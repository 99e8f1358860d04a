/*
 * Loads and shows one TopOn native ad at a time, full screen over an activity's content.
 * loadNativeAd stores the activity and placement id and starts a request whose callbacks set
 * isLoaded. showNativeAd consumes a loaded ad and adds its view. When the user closes the ad, the
 * view is removed and a new load starts with the stored activity and id. A load must succeed
 * before showNativeAd can show anything.
 */
package com.torlavio.sdk.gg.topon.nv;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.MARGgUtils;

/**
 * TopOn 原生插屏
 */
public class NativeMore {

    private static NativeMore instance;

    private Activity mActivity;
    private String posId;
    private ATNative atNative;
    private boolean isLoaded = false;

    public static NativeMore getInstance() {
        if (instance == null) {
            instance = new NativeMore();
        }
        return instance;
    }

    public boolean getNativeFlag() {
        return isLoaded;
    }

    public void loadNativeAd(Activity activity, String posId) {
        // Bad input returns before any field changes, so the earlier activity, placement and
        // request stay in place.
        if (activity == null || TextUtils.isEmpty(posId)) {
            Log.e("MARSDK", "topon native param is empty");
            return;
        }
        mActivity = activity;
        this.posId = posId;
        // Each call builds a new ATNative, replacing the one that showNativeAd reads.
        atNative = new ATNative(activity, posId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.d("MARSDK", "topon native ad loaded");
                isLoaded = true;
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.e("MARSDK", "topon native ad load failed:" + adError.getFullErrorInfo());
                isLoaded = false;
            }
        });
        atNative.makeAdRequest();
    }

    public void showNativeAd() {
        // atNative is read only when isLoaded is true, so before any successful load it is never
        // touched.
        NativeAd nativeAd = isLoaded ? atNative.getNativeAd() : null;
        // The flag clears whether or not an ad comes back, so every show needs a fresh successful
        // load.
        isLoaded = false;
        if (nativeAd == null) {
            Log.e("MARSDK", "topon native ad not ready");
            return;
        }
        ATNativeAdView nativeAdView = new ATNativeAdView(mActivity);
        // MATCH_PARENT in both directions covers the content area, on top of the views already
        // there.
        mActivity.addContentView(nativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                Log.d("MARSDK", "topon native ad closed");
                // Detaching the view and then reloading prepares the next ad for a later
                // showNativeAd.
                MARGgUtils.destroySelf(view);
                //加载下一个
                loadNativeAd(mActivity, posId);
            }
        });
        nativeAd.renderAdContainer(nativeAdView, null);
        nativeAd.prepare(nativeAdView, null);
    }

}
