/*
 * Ad plugin contract. Each ad format has a show call, and some also have hide or check calls.
 * Boolean get...Flag queries can be consulted before showing. showBanner takes a pos value, which
 * MARGgUtils.generateBannerViewContainer treats as top for 1 and bottom otherwise, and
 * showFloatIcon takes x and y coordinates.
 */
package com.torlavio.sdk.gg;

import com.torlavio.sdk.IPlugin;

/**
 * 广告插件接口
 */
public interface IMgg extends IPlugin {

    void setListener(IAdListener listener);

    void showBanner(int pos);

    void hideBanner();

    boolean getIntersFlag();

    void showInters();

    boolean getIntersVideoFlag();

    void showIntersVideo();

    boolean getFloatIconFlag();

    void showFloatIcon(int x, int y);

    void checkBannerNative();

    void showSplash();

    boolean getVideoFlag();

    void showVideo();

    boolean getBigNativeFlag();

    void showBigNative();

    void hideBigNative();

    void checkBigNative();

    boolean getNativeIntersFlag();

    void showNativeInters();

    void showNativeBanner();

    void hideNativeBanner();

    boolean getNavigatePasterFlag();

    void showNavigatePaster();

    void hideNavigatePaster();

    void reportNavigatePasterClick();

}
