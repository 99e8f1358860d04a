/*
 * Adapts the IMgg ad interface to ToponAdSDK by forwarding each supported call to the ToponAdSDK
 * singleton, together with the Activity captured at construction. Creating an instance has side
 * effects: it records a tracking event, registers the device ID as the Tracking account ID,
 * initialises ads and shows a splash straight away. The float icon, big native and native banner
 * methods are stubs that return false or do nothing.
 */
package com.torlavio.sdk.gg.topon;

import android.app.Activity;

import com.torlavio.sdk.gg.IAdListener;
import com.torlavio.sdk.gg.IMgg;
import com.reyun.tracking.sdk.Tracking;

public class ToponAd implements IMgg {
    /**
     * Activity passed to every ToponAdSDK call that needs one. It is kept for the whole life of
     * the adapter.
     */
    private Activity context;

    public ToponAd(Activity context) {
        this.context = context;

        ToponAdSDK.getInstance().setTrackingEvent("event_2");
        Tracking.setRegisterWithAccountID(Tracking.getDeviceId());

        // initAd runs before showSplash, so the splash request is made only after ad setup.
        ToponAdSDK.getInstance().initAd(context);
        // 展示开屏
        ToponAdSDK.getInstance().showSplash(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported, including the formats that are stubbed out
        // below.
        return true;
    }

    @Override
    public void setListener(IAdListener listener) {
        ToponAdSDK.getInstance().setListener(listener);
    }

    @Override
    public void showBanner(int pos) {
        ToponAdSDK.getInstance().showBanner(context,pos);
    }

    @Override
    public void hideBanner() {
        ToponAdSDK.getInstance().hideBanner();
    }

    @Override
    public boolean getIntersFlag() {
        return ToponAdSDK.getInstance().getIntersFlag(context);
    }

    @Override
    public void showInters() {
        ToponAdSDK.getInstance().showInters(context);
    }

    @Override
    public boolean getIntersVideoFlag() {
        return ToponAdSDK.getInstance().getIntersVideoFlag(context);
    }

    @Override
    public void showIntersVideo() {
        ToponAdSDK.getInstance().showIntersVideo(context);
    }

    @Override
    public boolean getFloatIconFlag() {
        // This adapter offers no float icon, so callers always get false and showFloatIcon does
        // nothing.
        return false;
    }

    @Override
    public void showFloatIcon(int x, int y) {

    }

    @Override
    public void checkBannerNative() {

    }

    @Override
    public void showSplash() {
        ToponAdSDK.getInstance().showSplash(context);
    }

    @Override
    public boolean getVideoFlag() {
        return ToponAdSDK.getInstance().getVideoFlag(context);
    }

    @Override
    public void showVideo() {
        ToponAdSDK.getInstance().showVideo(context);
    }

    @Override
    public boolean getBigNativeFlag() {
        return false;
    }

    @Override
    public void showBigNative() {

    }

    @Override
    public void hideBigNative() {

    }

    @Override
    public void checkBigNative() {

    }

    @Override
    public boolean getNativeIntersFlag() {
        return ToponAdSDK.getInstance().getNativeIntersFlag();
    }

    @Override
    public void showNativeInters() {
        ToponAdSDK.getInstance().showNativeInters();
    }

    @Override
    public void showNativeBanner() {

    }

    @Override
    public void hideNativeBanner() {

    }

    @Override
    public boolean getNavigatePasterFlag() {
        return ToponAdSDK.getInstance().getNavigatePasterFlag();
    }

    @Override
    public void showNavigatePaster() {
        ToponAdSDK.getInstance().showNavigatePaster();

    }

    @Override
    public void hideNavigatePaster() {
        ToponAdSDK.getInstance().hideNavigatePaster();
    }

    @Override
    public void reportNavigatePasterClick() {
        ToponAdSDK.getInstance().reportNavigatePasterClick();

    }
}
