/*
 * Shows a full-screen splash ad through ATSplashAd and closes itself when the ad is finished or
 * cannot be shown. onCreate locks the screen orientation and sizes the container. It then takes
 * the configured placement ID and either shows an ad that is already ready or starts a load, and
 * onAdLoaded shows the loaded ad. A no-fill error, a dismissal or an empty ID all lead to
 * jumpToMainActivity. Show and click callbacks are forwarded to ToponAdSDK tracking.
 */
package com.torlavio.sdk.gg.topon;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListenerWithConfirmInfo;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.torlavio.sdk.utils.ResourceHelper;

public class SplashAdActivity extends FragmentActivity implements ATSplashExListenerWithConfirmInfo {


    FrameLayout container;
    ATSplashAd splashAd;
    private String codeID;
    /**
     * Set by the first jumpToMainActivity call, so a later no-ad or dismiss callback cannot call
     * finish a second time.
     */
    boolean hasHandleJump=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("MARSDK","topon spalsh oncreate");
        ToponAdSDK.getInstance().setTrackingEvent("event_1");

        setContentView(ResourceHelper.getIdentifier(SplashAdActivity.this,"R.layout.mar_ss_ad_splash_layout"));
        container = findViewById(ResourceHelper.getIdentifier(SplashAdActivity.this,"R.id.mar_ss_splash_container"));
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        Configuration cf = getResources().getConfiguration();
        int ori = cf.orientation ;
        // Locks the screen to the sensor variant of the orientation the activity started in. In
        // landscape the container takes 90% of the screen width: a 2400 px wide screen gives
        // (int)(2400 * 0.9) = 2160 px. Otherwise the container fills the screen, and any other
        // orientation value is treated as portrait.
        if (ori == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        }else if (ori == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        }

        //广告代码位
        String[] codeIDs = ToponAdSDK.getInstance().getSplashAdID().split(";");
        codeID = "";
        if(!TextUtils.isEmpty(ToponAdSDK.getInstance().getSplashAdID()) && codeIDs != null && codeIDs.length>0) {
            codeID = codeIDs[0];
        }
        if(TextUtils.isEmpty(codeID)){
            jumpToMainActivity();
            return;
        }

        ATMediationRequestInfo atMediationRequestInfo=ToponAdSDK.getInstance().getATMediationRequestInfo();
        Log.d("MARSDK", "splash ad id:"+codeID );
        splashAd = new ATSplashAd(SplashAdActivity.this, codeID,atMediationRequestInfo, this);
        // A cached ad for this placement is shown at once. Otherwise loadAd starts a request, and
        // onAdLoaded shows the result.
        if (splashAd.isAdReady() && container != null) {
            splashAd.show(this, container);
        } else {
            splashAd.loadAd();
        }

    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    public void onAdLoaded() {
        if (splashAd != null && container != null) {
            splashAd.show(this, container);
        }
        Log.d("MARSDK", "splash ad onLoaded");
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.e("MARSDK", "onNoAdError:" + adError.getFullErrorInfo());
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // Reports the impression with type code 2 (onAdClick sends 1), together with the serving
        // network and ad source IDs.
        ToponAdSDK.getInstance().adShowOrClickOnTracking(2,atAdInfo.getNetworkFirmId(),atAdInfo.getAdsourceId());
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        ToponAdSDK.getInstance().adShowOrClickOnTracking(1,atAdInfo.getNetworkFirmId(),atAdInfo.getAdsourceId());
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        jumpToMainActivity();
    }


    /**
     * This only finishes the activity. The flag limits it to one finish call when several closing
     * callbacks arrive.
     */
    public void jumpToMainActivity() {
        if(!hasHandleJump) {
            hasHandleJump=true;
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashAd is still null when onCreate returned early because there was no placement ID.
        if (splashAd != null) {
            splashAd.onDestory();
        }
    }
}
