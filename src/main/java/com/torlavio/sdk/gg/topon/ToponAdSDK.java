/*
 * Wraps the TopOn (anythink) ad SDK and the Tracking analytics SDK behind one lazily created
 * singleton that serves splash, banner, interstitial, interstitial-video, rewarded-video, native
 * and paster ads. initSDK must run first: it reads placement ids and optional settings from
 * SDKParams, splits each id list on ";", initializes both SDKs and registers an activity callback.
 * Each full-screen format follows one cycle: a fetch method loads the id at the current index, and
 * a load failure advances the index and fetches again. A get...Flag method reports readiness and
 * refetches when not ready, a show method displays the ad, and the close callback reloads after
 * one second and reports through MARSDK.onResult. Banners use the same id failover plus a Timer
 * that reloads them periodically, and show and click callbacks are sent to Tracking through
 * adShowOrClickOnTracking.
 */
package com.torlavio.sdk.gg.topon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.mintegral.MintegralATRequestInfo;
import com.anythink.network.sigmob.SigmobiATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.torlavio.notchlib.NotchScreenManager;
import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.IAdListener;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.topon.navigate.NavigatePaster;
import com.torlavio.sdk.gg.topon.nv.NativeMore;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.MARGgUtils;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TopOn广告SDK封装
 */
public class ToponAdSDK {
    /**
     * Shared instance created on the first getInstance call; all ad state below lives on this one
     * object.
     */
    private static ToponAdSDK instance;

    /**
     * Creates the instance on first use and returns the same object afterwards.
     */
    public static ToponAdSDK getInstance() {
        if (instance == null) {
            instance = new ToponAdSDK();
        }
        return instance;
    }

    /**
     * Returns the splash id read in initSDK; it is null until initSDK has assigned it.
     */
    public String getSplashAdID() {
        return splashAdID;
    }

    //参数
    private String splashAdID;//开屏广告AdID
    /**
     * Raw ";"-separated id strings; the split arrays bannerIds, intersIds, intersVideoIds and
     * rewardVideoIds hold the individual ids used for failover.
     */
    private String bannerAdID, popupAdID, rewardVideoAdID, interVideoID;//4大广告ID
    /**
     * Fallback splash request settings, read only by getATMediationRequestInfo; each defaults to
     * "" when its key is absent.
     */
    private String adPlaceSplashType, adPlaceSplashAppId, adPlaceSpalshPosId, adPlaceSourceId;//广告聚合参数
    private String adPlaceSplashPlacementId, adPlaceSplashAPPKey;//广告聚合参数
    private String toponChannel;//渠道
    private String trackingAppKey;  //热云相关参数
    private String trackingChannel;//热云渠道
    /**
     * Passed only to the TTATRequestInfo branch of getATMediationRequestInfo; defaults to true.
     */
    private boolean adPlaceSpalshTemplateMode;//模板模式
    private String nativeIntersPosId;//Native Interstitial Ad
    /**
     * When false, hideStatusLan returns before touching the activity's cutout mode.
     */
    private boolean notch_rendering;//是否参与全面屏适配

    /**
     * Container that currently holds the banner; showBannerAd destroys the previous one and
     * replaces it.
     */
    private ViewGroup bannerAdContainer;
    private ATBannerView mBannerView;//系统banner
    /**
     * Banner ids tried in order; bannerIdsIndex selects the one being loaded and advances on each
     * load failure.
     */
    private String[] bannerIds;
    /**
     * Single Timer driving periodic banner reloads; created once by TimerTaskSysBanner and
     * cancelled in onDestroy.
     */
    private Timer timer;
    private int bannerIdsIndex = 0;
    private long bannerCloseTime = 0;

    private ATInterstitial mInterstitialAd;
    private String[] intersIds;
    /**
     * True only between a successful interstitial load and the next show or fetch; showInters
     * shows nothing while it is false.
     */
    private boolean isLoadInters = false;
    private int intersIdsIndex = 0;

    private ATInterstitial mInterstitialVideoAd;
    private String[] intersVideoIds;
    /**
     * Same role as isLoadInters for the interstitial-video object; also cleared by
     * callBackIntersVideo.
     */
    private boolean isLoadIntersVideo = false;
    private int intersVideoIdsIndex = 0;

    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Set only by getVideoFlag from isAdReady; showVideo requires it, and callBackPlayVideo clears
     * it.
     */
    private boolean isLoadVideo = false;
    /**
     * Set by onReward during playback and passed to callBackPlayVideo, which then clears it for
     * the next video.
     */
    private boolean isReward = false;
    private int rewardVideoIdsIndex = 0;
    private String[] rewardVideoIds;
    private IAdListener allListener;
    /**
     * Incremented on every rewarded play start; the Tracking event fires on every increment.
     */
    private int rewardVideoShowNum = 0;
    /**
     * Incremented by show and video-start callbacks of both interstitial objects.
     */
    private int intersVideoShowNum = 0;

    /**
     * Whether a successfully loaded banner should be visible; hideBanner clears it so later timer
     * reloads keep the container hidden.
     */
    private boolean sysBannerCanShow = false;
    /**
     * Consecutive banner load failures across all ids; only onBannerLoaded resets it, and the
     * timer stops reloading once it exceeds 5.
     */
    private int sysBannerLoadErrorNum = 0;
    /**
     * Time in ms of the last banner close; loads are skipped until getBannerCloseReload seconds
     * have passed since it.
     */
    private long sysBannerCloseTime = 0;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private ToponAdSDK() {
    }

    /**
     * 注册，初始化SDK
     *
     * @param sdkparams
     */
    public void initSDK(SDKParams sdkparams) {
        // Any exception while reading params or initializing is printed and swallowed, leaving
        // fields assigned before the failure in place and the rest at their defaults.
        try {
            //1.必填项，由TopOn注册并提供
            String appID = sdkparams.getString("TA_APP_ID");
            String appKey = sdkparams.getString("TA_APP_KEY");
            // The five lines from here read required keys; for example a TA_BANNER_ID of "a;b"
            // yields bannerIds ["a","b"], and a value without ";" yields a one-element array.
            splashAdID = sdkparams.getString("TA_SPLASH_ID");
            bannerAdID = sdkparams.getString("TA_BANNER_ID");
            bannerIds = bannerAdID.split(";");
            popupAdID = sdkparams.getString("TA_POPUP_ID");
            intersIds = popupAdID.split(";");
            interVideoID = sdkparams.getString("TA_POPUP_VIDEO_ID");
            intersVideoIds = interVideoID.split(";");
            rewardVideoAdID = sdkparams.getString("TA_VIDEO_ID");
            rewardVideoIds = rewardVideoAdID.split(";");
            //2.选填项
            nativeIntersPosId = sdkparams.contains("TA_NATIVE_INTERS_POS_ID") ? sdkparams.getString("TA_NATIVE_INTERS_POS_ID") : "";
            toponChannel = sdkparams.contains("TA_TOPON_CHANNEL") ? sdkparams.getString("TA_TOPON_CHANNEL") : "default_";
            trackingAppKey = sdkparams.contains("TA_TRACKING_APP_KEY") ? sdkparams.getString("TA_TRACKING_APP_KEY") : "";
            trackingChannel = sdkparams.contains("TA_TRACKING_CHANNEL") ? sdkparams.getString("TA_TRACKING_CHANNEL") : "default_";
            adPlaceSplashType = sdkparams.contains("TA_SPLASH_DELAY_TYPE") ? sdkparams.getString("TA_SPLASH_DELAY_TYPE") : "";
            adPlaceSplashAppId = sdkparams.contains("TA_SPLASH_DELAY_APP_ID") ? sdkparams.getString("TA_SPLASH_DELAY_APP_ID") : "";
            adPlaceSpalshPosId = sdkparams.contains("TA_SPLASH_DELAY_POS_ID") ? sdkparams.getString("TA_SPLASH_DELAY_POS_ID") : "";
            adPlaceSourceId = sdkparams.contains("TA_SPLASH_DELAY_ADSOURCE_ID") ? sdkparams.getString("TA_SPLASH_DELAY_ADSOURCE_ID") : "";
            adPlaceSplashPlacementId = sdkparams.contains("TA_SPLASH_THIRD_PLACEMENT_ID") ? sdkparams.getString("TA_SPLASH_THIRD_PLACEMENT_ID") : "";
            adPlaceSplashAPPKey = sdkparams.contains("TA_SPLASH_THIRD_APPKEY") ? sdkparams.getString("TA_SPLASH_THIRD_APPKEY") : "";
            adPlaceSpalshTemplateMode = sdkparams.contains("SPLASH_PANGLE_TEMPLATE_MODE") ? sdkparams.getBoolean("SPLASH_PANGLE_TEMPLATE_MODE") : true;
            // Controls whether hideStatusLan applies the notch layout; off unless NOTCH_RENDERING
            // is set.
            notch_rendering = sdkparams.contains("NOTCH_RENDERING") ? sdkparams.getBoolean("NOTCH_RENDERING") : false;
            boolean TA_DEBUG_MODE = sdkparams.contains("TA_DEBUG_MODE") ? sdkparams.getBoolean("TA_DEBUG_MODE") : false;
            //打开TopOn 广告SDK Log
            ATSDK.setNetworkLogDebug(TA_DEBUG_MODE);
            //检查Topon SDK集成状态
            ATSDK.integrationChecking(MARSDK.getInstance().getApplication());
            //自定义渠道
            if (!TextUtils.isEmpty(toponChannel)) {
                // The channel is set as a custom map entry, as the channel and as the sub-channel
                // before ATSDK.init runs.
                Map<String, Object> customMap = new HashMap<>();
                customMap.put("channel", toponChannel);
                ATSDK.initCustomMap(customMap);
                //取渠道来源名
                ATSDK.setChannel(toponChannel);
                //取子渠道来源名
                ATSDK.setSubChannel(toponChannel);
            }
            //初始化TopOn SDK
            ATSDK.init(MARSDK.getInstance().getApplication(), appID, appKey);
            //初始化热云
            initTrackingSdk(trackingAppKey, trackingChannel, TA_DEBUG_MODE);
            // onResume reapplies the cutout mode to the current context; onDestroy ends the
            // Tracking session (only when it was initialized) and stops the banner timer.
            MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onPause() {
                }

                @Override
                public void onResume() {
                    super.onResume();
                    hideStatusLan(MARSDK.getInstance().getContext());
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    if (!TextUtils.isEmpty(trackingAppKey)) {
                        Tracking.exitSdk();
                    }
                    // Cancelling stops the timer thread, and nulling the field lets
                    // TimerTaskSysBanner create a fresh timer if a banner is shown again.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //热云SDK初始化
    private void initTrackingSdk(String app_key, String channel, boolean isDebug) {
        // With no app key Tracking is never initialized; setTrackingEvent and
        // adShowOrClickOnTracking check the same key before calling Tracking.
        if (TextUtils.isEmpty(app_key)) {
            return;
        }
        Tracking.setDebugMode(isDebug);
        Tracking.initWithKeyAndChannelId(MARSDK.getInstance().getApplication(), app_key, channel);
        // Registers the account now if MARSDK already has a server user id; otherwise nothing is
        // registered here.
        setTrackingOnlyId();
    }

    //设置注册账号
    public void setTrackingOnlyId() {
        // Returns without registering while the server user id is empty; the only check here is on
        // that id.
        if (TextUtils.isEmpty(MARSDK.getInstance().getSeverUserID())) {
            return;
        }
        Tracking.setRegisterWithAccountID(MARSDK.getInstance().getSeverUserID());
        Tracking.setEvent("event_4");
    }

    //设置相关事件
    public void setTrackingEvent(String event_name) {
        // Events are sent only when Tracking was configured and a non-empty event name is given.
        if (TextUtils.isEmpty(trackingAppKey) || TextUtils.isEmpty(event_name)) {
            return;
        }
        Tracking.setEvent(event_name);
    }

    //初始化相关广告
    public void initAd(Activity mainAty) {
        // Preloads only interstitial and rewarded video; interstitial video, banner and native
        // load on demand through their own calls.
        if (mainAty != null) {
            //加载interAd
            fetchInters(mainAty);
            //加载videoAd
            fetchVideo(mainAty);
        }
    }

    /**
     * 设置广告监听器
     *
     * @param adListener
     */
    public void setListener(IAdListener adListener) {
        // Each call replaces the stored listener and also records "event_3" in Tracking.
        this.allListener = adListener;
        //热云session记录
        ToponAdSDK.getInstance().setTrackingEvent("event_3");
    }

    /**
     * 开屏广告
     */
    public void showSplash(Activity mainAty) {
        // Applies the cutout mode to the current context before the splash activity starts, then
        // SplashAdActivity takes over the splash.
        hideStatusLan(MARSDK.getInstance().getContext());//沉浸式状态栏
        Intent intent = new Intent(mainAty, SplashAdActivity.class);
        mainAty.startActivity(intent);
    }

    /**
     * 设置全面屏适配
     */
    public void hideStatusLan(Activity activity) {
        // A null activity and a disabled notch_rendering both return without changes; only the
        // second path logs.
        if (activity == null) {
            return;
        }
        if (!notch_rendering) {
            Log.w("MARSDK", "LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER now");
            return;
        }
        Log.w("MARSDK", "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES now");
        // Only this branch changes the window, delegating the cutout handling to
        // NotchScreenManager.
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
    }


    /**
     * banner广告
     */
    public void showBanner(Activity mainAty, int adPos) {
        // MARGgUtils builds a container for the requested position, which showBannerAd then takes
        // ownership of.
        showBannerAd(mainAty, MARGgUtils.generateBannerViewContainer(mainAty, adPos));
    }

    /**
     * banner广告
     */
    public void showBannerAd(Activity mainAty, ViewGroup adView) {
        //banner 关闭使用间隔时间
        if ((System.currentTimeMillis() - sysBannerCloseTime) < MggControl.getInstance().getBannerCloseReload() * 1000) {
            // Example: getBannerCloseReload() of 30 gives a 30000 ms window, so a show within 30 s
            // of the last close is ignored; before any close sysBannerCloseTime is 0 and the check
            // passes.
            Log.e("MARSDK", "topon banner close interval time");
            return;
        }
        if (TextUtils.isEmpty(bannerAdID)) {
            Log.e("MARSDK", "topon banner param is empty");
            return;
        }
        // Also guards the split array so sysLoadBanner can index it.
        if (bannerIds == null || bannerIds.length <= 0) {
            Log.e("MARSDK", "topon banner param is empty");
            return;
        }
        //重置banner
        if (mBannerView != null) {
            // The old banner view is destroyed and the old container removed before the new
            // container is used, so only one banner exists at a time.
            mBannerView.destroy();
            mBannerView.removeAllViews();
            mBannerView = null;
        }
        if (bannerAdContainer != null) {
            MARGgUtils.destroySelf(bannerAdContainer);
            bannerAdContainer = null;
        }
        // The new container becomes visible at once; onBannerLoaded and onBannerFailed later set
        // its final visibility.
        bannerAdContainer = adView;
        bannerAdContainer.setVisibility(View.VISIBLE);//banner容器
        // Each explicit show restarts failover from the first id and allows the banner to be
        // visible.
        bannerIdsIndex = 0;
        sysBannerCanShow = true;
        sysLoadBanner(mainAty);
        // Starts the periodic reload; after the first show the timer already exists and this call
        // returns immediately.
        TimerTaskSysBanner(mainAty);
    }

    public void hideBanner() {
        // Only hides the container; the banner view and the reload timer keep running.
        sysBannerCanShow = false;
        if (bannerAdContainer != null) {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    //加载系统banner
    public void sysLoadBanner(Activity mainAty) {
        // Failover stops past the last id; for example with 2 ids, index 0 fails, index 1 fails,
        // index 2 ends here until showBannerAd or the next timer tick resets the index to 0.
        if (bannerIds != null && bannerIdsIndex >= bannerIds.length) {
            Log.e("MARSDK", "topon banner param index is max");
            return;
        }
        // The previous view is destroyed before a new ATBannerView is created for the current id.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        mBannerView = new ATBannerView(mainAty);
        mBannerView.setPlacementId(bannerIds[bannerIdsIndex]);//banner广告位id
        // Screen width in pixels for the banner's own layout params.
        int screenWidth = mainAty.getResources().getDisplayMetrics().widthPixels;//device 's width
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (bannerAdContainer != null) {
            // Clears the container so the new banner is its only child.
            bannerAdContainer.removeAllViews();
        }
        // Height is fixed at 60dp converted with dip2px; for example at density 3.0 that is 180
        // px.
        bannerAdContainer.addView(mBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(mainAty, 60)));
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean success, ATAdInfo adInfo, boolean isRefresh) {
                Log.d("MARSDk", "topon load system banner onDeeplinkCallback");
            }

            @Override
            public void onBannerLoaded() {
                Log.e("MARSDk", "topon load system banner success");
                // A successful load resets both the failover index and the failure count the timer
                // checks.
                bannerIdsIndex = 0;
                sysBannerLoadErrorNum = 0;
                // Visibility follows sysBannerCanShow, so a load that finishes after hideBanner
                // stays hidden.
                if (sysBannerCanShow) {
                    bannerAdContainer.setVisibility(View.VISIBLE);
                } else {
                    bannerAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                // Counts the failure for the timer cap, hides the container, then tries the next
                // id recursively until the list is exhausted.
                sysBannerLoadErrorNum++;
                bannerAdContainer.setVisibility(View.GONE);
                Log.e("MARSDK", "topon sdk banner ad load failed. code:" + adError.getCode() + "; msg:" + adError.getDesc());
                //加载下一个ID
                bannerIdsIndex++;
                sysLoadBanner(mainAty);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                // Mode 1 reports a click to Tracking with the network and ad source ids.
                ToponAdSDK.getInstance().adShowOrClickOnTracking(1, atAdInfo.getNetworkFirmId(), atAdInfo.getAdsourceId());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.e("MARSDK", "topon sdk banner show");
                // Mode 2 reports an impression to Tracking.
                ToponAdSDK.getInstance().adShowOrClickOnTracking(2, atAdInfo.getNetworkFirmId(), atAdInfo.getAdsourceId());
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                //记录关闭时间
                sysBannerCloseTime = System.currentTimeMillis();
                // Closing detaches the banner view but leaves the container; the timestamp blocks
                // reloads for the close interval.
                bannerIdsIndex = 0;
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e("MARSDK", "topon sdk banner ad refresh failed. code:" + adError.getCode() + "; msg:" + adError.getDesc());
            }
        });
        //设置本地参数
        Map<String, Object> localMap = new HashMap<>();
        // An empty local extra map is passed to the banner view before loading.
        mBannerView.setLocalExtra(localMap);
        //加载广告
        mBannerView.loadAd();
    }

    /**
     * Starts a repeating task that reloads the banner from the first id, subject to the failure
     * cap and close interval.
     */
    private void TimerTaskSysBanner(final Activity mainAty) {
        if (mainAty == null) {
            return;
        }
        // Only one timer is ever active; onDestroy is the only place that cancels it.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //连续失败超过5次停止刷新
                if (sysBannerLoadErrorNum > 5) {
                    // With 3 ids, one failed round adds 3 to the counter, so two failed rounds
                    // exceed 5 and ticks stop loading until a later load succeeds.
                    return;
                }
                //关闭后间隔一定时间再刷新
                if ((System.currentTimeMillis() - sysBannerCloseTime) < MggControl.getInstance().getBannerCloseReload() * 1000) {
                    Log.e("MARSDK", "topon banner close interval time");
                    return;
                }
                // TimerTask runs on the timer thread, so the view work is posted to the main
                // thread.
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerIdsIndex = 0;
                        sysLoadBanner(mainAty);
                    }
                });
            }
        };
        // First tick 20 s after start; getBannerUpdate() of 45 gives 45000 ms between ticks, and 0
        // or less falls back to 30000 ms.
        long delay = 20000;
        long intevalPeriod = MggControl.getInstance().getBannerUpdate() > 0 ? MggControl.getInstance().getBannerUpdate() * 1000 : 30000;
        // Fixed-rate scheduling keeps ticks on the original cadence even if one tick runs late.
        timer.scheduleAtFixedRate(timerTask, delay, intevalPeriod);
    }

    /**
     * 弹窗广告
     */
    public void showInters(Activity mainAty) {
        Log.d("MARSDK", "topon showPopupAd called.");
        // Resets failover so the next fetch starts from the first interstitial id.
        intersIdsIndex = 0;
        try {
            // The flag is cleared before posting the show, so a second call before the next load
            // shows nothing.
            if (isLoadInters && mInterstitialAd != null && mainAty != null) {
                isLoadInters = false;
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show(mainAty);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取标识
     */
    public boolean getIntersFlag(final Activity mainAty) {
        // With no ad object this starts a fetch and returns false; otherwise readiness comes from
        // isAdReady, and a not-ready ad triggers a fetch from the first id.
        if (mInterstitialAd == null) {
            isLoadInters = false;
            fetchInters(mainAty);
            Log.d("MARSDK", "topon inter flag ：" + isLoadInters);
            return isLoadInters;
        } else {
            isLoadInters = mInterstitialAd.isAdReady();
            if (!isLoadInters) {
                intersIdsIndex = 0;
                fetchInters(mainAty);
            }
            Log.d("MARSDK", "topon inter flag ：" + isLoadInters);
            return isLoadInters;
        }
    }

    /**
     * popup插屏广告
     */
    public void fetchInters(final Activity mainAty) {
        // Requires an activity and a configured popup id; each check below logs and returns.
        if (mainAty == null || TextUtils.isEmpty(popupAdID)) {
            Log.d("MARSDK", "topon inter param is error");
            return;
        }
        // Skips the fetch while the current object is still loading, so overlapping fetches are
        // not started.
        if (mInterstitialAd != null && mInterstitialAd.checkAdStatus().isLoading()) {
            Log.e("MARSDK", "topon inter isLoading");
            return;
        }
        if (intersIds == null || intersIds.length <= 0) {
            Log.d("MARSDK", "topon inter param is empty");
            return;
        }
        // All ids have failed; fetching resumes only after something resets intersIdsIndex.
        if (intersIdsIndex >= intersIds.length) {
            Log.d("MARSDK", "topon inter param is max");
            return;
        }
        if ((mInterstitialAd != null)) {
            mInterstitialAd = null;
        }
        isLoadInters = false;
        // A new interstitial object is created for the current id, replacing any previous one.
        mInterstitialAd = new ATInterstitial(mainAty, intersIds[intersIdsIndex]);
        mInterstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                Log.d("MARSDK", "topon sdk inter ad onDeeplinkCallback");
            }

            @Override
            public void onInterstitialAdLoaded() {
                Log.d("MARSDK", "topon topon  sdk popup ad loaded");
                // Marks the ad ready for showInters and resets failover for the next cycle.
                isLoadInters = true;
                intersIdsIndex = 0;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e("MARSDK", "topon sdk popup ad load failed.");
                // Moves to the next id and fetches again; the index guard above ends the
                // recursion.
                intersIdsIndex++;
                fetchInters(mainAty);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                //广告点击, 按照此回调进行点击事件统计
                ToponAdSDK.getInstance().adShowOrClickOnTracking(1, atAdInfo.getNetworkFirmId(), atAdInfo.getAdsourceId());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                //广告展示, 按照此回调进行展示事件统计
                ToponAdSDK.getInstance().adShowOrClickOnTracking(2, atAdInfo.getNetworkFirmId(), atAdInfo.getAdsourceId());
                // Counts the impression and sends "event_11" on every show.
                intersVideoShowNum++;
                if (intersVideoShowNum >= 1) {
                    Tracking.setEvent("event_11");
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // A no-argument Handler posts to the calling thread's Looper; the reload runs 1000
                // ms after close, from the first id, and the close is reported as code 101 with
                // "0".
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        intersIdsIndex = 0;
                        fetchInters(mainAty);
                    }
                }, 1000);
                //回调关闭
                MARSDK.getInstance().onResult(101, "0");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                //插屏视频播放开始
                intersVideoShowNum++;
                if (intersVideoShowNum >= 1) {
                    Tracking.setEvent("event_11");
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                //插屏视频播放结束

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error is only logged for this object; no result is reported.
                Log.e("MARSDK", "topon sdk popup ad video failed.");
            }
        });
        //加载广告
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // load runs on the main thread; it reads the field when the runnable executes, so
                // it loads whichever object is current at that moment.
                mInterstitialAd.load();
            }
        });
    }

    /**
     * 插屏视频广告
     */
    public boolean getIntersVideoFlag(Activity mainAty) {
        // Same readiness logic as getIntersFlag, but for the interstitial-video object.
        if (mInterstitialVideoAd == null) {
            isLoadIntersVideo = false;
            fetchInterVideo(mainAty);
            Log.d("MARSDK", "topon inter video flag：" + isLoadIntersVideo);
            return isLoadIntersVideo;
        } else {
            isLoadIntersVideo = mInterstitialVideoAd.isAdReady();
            if (!isLoadIntersVideo) {
                intersVideoIdsIndex = 0;
                fetchInterVideo(mainAty);
            }
            return isLoadIntersVideo;
        }
    }

    public void showIntersVideo(final Activity mainAty) {
        try {
            // Resets failover, then shows only when the load flag is set; clearing the flag first
            // prevents a second show before the next load.
            intersVideoIdsIndex = 0;
            if (isLoadIntersVideo && mInterstitialVideoAd != null && mainAty != null) {
                isLoadIntersVideo = false;
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialVideoAd.show(mainAty);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * popup插屏视频广告
     */
    public void fetchInterVideo(final Activity mainAty) {
        // Same guard sequence as fetchInters; the loading check keeps overlapping requests from
        // starting.
        if (mainAty == null || TextUtils.isEmpty(interVideoID)) {
            Log.e("MARSDK", "topon inter video load param is empty");
            return;
        }
        if (mInterstitialVideoAd != null && mInterstitialVideoAd.checkAdStatus().isLoading()) {
            Log.e("MARSDK", "topon inter video isLoading");
            return;
        }
        if (intersVideoIds == null || intersVideoIds.length <= 0) {
            Log.e("MARSDK", "topon inter video param is empty");
            return;
        }
        if (intersVideoIdsIndex >= intersVideoIds.length) {
            Log.e("MARSDK", "topon inter video index is max");
            return;
        }

        // Clears readiness and creates the new object for the current id.
        isLoadIntersVideo = false;
        mInterstitialVideoAd = new ATInterstitial(mainAty, intersVideoIds[intersVideoIdsIndex]);
        mInterstitialVideoAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                Log.d("MARSDK", "topon sdk inter video ad onDeeplinkCallback");
            }

            @Override
            public void onInterstitialAdLoaded() {
                Log.d("MARSDK", "topon  sdk popup ad loaded");
                // Ready for showIntersVideo; failover resets for the next cycle.
                isLoadIntersVideo = true;
                intersVideoIdsIndex = 0;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e("MARSDK", "topon sdk popup ad load failed.");
                // Tries the next id; recursion ends at the index check above.
                intersVideoIdsIndex++;
                fetchInterVideo(mainAty);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                //广告点击, 按照此回调进行点击事件统计
                ToponAdSDK.getInstance().adShowOrClickOnTracking(1, atAdInfo.getNetworkFirmId(), atAdInfo.getAdsourceId());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                //广告展示, 按照此回调进行展示事件统计
                ToponAdSDK.getInstance().adShowOrClickOnTracking(2, atAdInfo.getNetworkFirmId(), atAdInfo.getAdsourceId());
                intersVideoShowNum++;
                if (intersVideoShowNum >= 1) {
                    Tracking.setEvent("event_11");
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Reloads 1000 ms after close, then reports a completed view as code 101 with "1"
                // through callBackIntersVideo.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        intersVideoIdsIndex = 0;
                        fetchInterVideo(mainAty);
                    }
                }, 1000);
                callBackIntersVideo(true);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                intersVideoShowNum++;
                if (intersVideoShowNum >= 1) {
                    Tracking.setEvent("event_11");
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e("MARSDK", "topon sdk popup ad video failed.");
                // A playback error reports code 101 with "0".
                callBackIntersVideo(false);
            }
        });
        //加载广告
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialVideoAd.load();
            }
        });
    }

    /**
     * 视频激励广告
     */
    public void showVideo(Activity mainAty) {
        Log.d("MARSDK", "topon showRewardVideoAd called.");
        // Unlike showInters, the show call is not posted to the main thread and the ready flag is
        // not cleared here; callBackPlayVideo clears it on close or play failure.
        rewardVideoIdsIndex = 0;
        try {
            if (mRewardVideoAd != null && isLoadVideo && mainAty != null) {
                mRewardVideoAd.show(mainAty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取标识
     */
    public boolean getVideoFlag(final Activity mainAty) {
        // Only this method sets isLoadVideo from isAdReady, so showVideo displays only after
        // getVideoFlag has returned true.
        if (mRewardVideoAd == null) {
            isLoadVideo = false;
            fetchVideo(mainAty);
            Log.d("MARSDK", "topon reward video flag：" + isLoadVideo);
            return isLoadVideo;
        } else {
            isLoadVideo = mRewardVideoAd.isAdReady();
            if (!isLoadVideo) {
                rewardVideoIdsIndex = 0;
                fetchVideo(mainAty);
            }
            return isLoadVideo;
        }
    }

    /**
     * 激励视频广告
     */
    public void fetchVideo(final Activity mainAty) {
        // Returns silently without an activity or a configured rewarded id.
        if (mainAty == null || TextUtils.isEmpty(rewardVideoAdID)) {
            return;
        }
        Log.e("MARSDK", "topon fetch reward video " + rewardVideoAdID);
        // Skips while a load is in progress so only one request runs.
        if (mRewardVideoAd != null && mRewardVideoAd.checkAdStatus().isLoading()) {
            Log.e("MARSDK", "topon reward video isLoading");
            return;
        }
        if (rewardVideoIds == null || rewardVideoIds.length <= 0) {
            Log.e("MARSDK", "topon reward video param is empty");
            return;
        }
        // All rewarded ids have failed; a later getVideoFlag, showVideo or close resets the index.
        if (rewardVideoIdsIndex >= rewardVideoIds.length) {
            Log.e("MARSDK", "topon reward video index is max");
            return;
        }

        isLoadVideo = false;
        mRewardVideoAd = new ATRewardVideoAd(mainAty, rewardVideoIds[rewardVideoIdsIndex]);
        // Server-side verification extras: the MARSDK server user id and empty custom data, set
        // before load.
        String userid = MARSDK.getInstance().getSeverUserID();
        String userdata = "";  //回调服务器
        Map<String, Object> serverSideVerificationOptions = new HashMap<>();
        serverSideVerificationOptions.put("user_id", userid);
        serverSideVerificationOptions.put("user_custom_data", userdata);
        mRewardVideoAd.setLocalExtra(serverSideVerificationOptions);
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                Log.d("MARSDK", "topon sdk reward video on onDeeplinkCallback.");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("MARSDK", "topon sdk reward video on loaded.");
                // Only the failover index is reset here; readiness is read later through
                // isAdReady.
                rewardVideoIdsIndex = 0;
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e("MARSDK", "topon sdk reward video load failed." + adError.getCode() + ";msg:" + adError.getDesc());
                // Tries the next id recursively until the list runs out.
                rewardVideoIdsIndex++;
                fetchVideo(mainAty);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                //广告展示, 按照此回调进行展示事件统计
                ToponAdSDK.getInstance().adShowOrClickOnTracking(2, atAdInfo.getNetworkFirmId(), atAdInfo.getAdsourceId());
                // Counts the play start as an impression and sends "event_12" each time.
                rewardVideoShowNum++;
                if (rewardVideoShowNum >= 1) {
                    Tracking.setEvent("event_12");
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo atAdInfo) {
                Log.e("MARSDK", "topon sdk reward video play failed." + errorCode.getCode() + ";msg:" + errorCode.getDesc());
                // A play failure reports code 100 with whatever isReward holds, normally false
                // because onReward has not fired.
                callBackPlayVideo(isReward);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Reloads from the first id 1000 ms after close, then reports code 100 with "1"
                // only if onReward fired during this play.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        rewardVideoIdsIndex = 0;
                        fetchVideo(mainAty);
                    }
                }, 1000);
                //回调关闭
                callBackPlayVideo(isReward);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Log.d("MARSDK", "topon sdk on reward ad called.");
                // Only this callback sets the flag; it is read by the close and play-failed
                // callbacks.
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                //广告点击, 按照此回调进行点击事件统计
                ToponAdSDK.getInstance().adShowOrClickOnTracking(1, atAdInfo.getNetworkFirmId(), atAdInfo.getAdsourceId());
            }
        });
        //加载广告
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mRewardVideoAd.load();
            }
        });
    }


    /**
     * 获取Native插屏标识
     */
    public boolean getNativeIntersFlag() {
        // Returns true when the native ad is ready; otherwise starts a load with nativeIntersPosId
        // and returns false, so callers poll this before showNativeInters.
        Log.d("MARSDK", "topon getNativeIntersFlag ================= ");
        if (NativeMore.getInstance().getNativeFlag()) {
            return true;
        } else {
            NativeMore.getInstance().loadNativeAd(MARSDK.getInstance().getContext(), this.nativeIntersPosId);
            return false;
        }
    }

    /**
     * 显示Native
     */
    public void showNativeInters() {
        Log.d("MARSDK", "topon showNative ================= ");
        // Showing is fully delegated; no ready check is made here.
        NativeMore.getInstance().showNativeAd();
    }

    /**
     * 插屏播放回调
     *
     * @param showVideoFlag
     */
    public void callBackIntersVideo(boolean showVideoFlag) {
        // Clears the interstitial-video flag and reports code 101 with "1" for true and "0" for
        // false, the same code fetchInters uses on close.
        Log.d("MARSDK", "topon showVideoFlag ================= ");
        isLoadIntersVideo = false;
        String result = "0";
        if (showVideoFlag) {
            result = "1";
        }
        MARSDK.getInstance().onResult(101, result);
    }

    /**
     * 视频播放回调
     *
     * @param showVideoFlag
     */
    public void callBackPlayVideo(boolean showVideoFlag) {
        // Clears both the ready flag and the reward flag so the next play starts unrewarded, then
        // reports code 100 with "1" or "0".
        Log.d("MARSDK", "topon showVideoFlag ================= ");
        isLoadVideo = false;
        isReward = false;
        String result = "0";
        if (showVideoFlag) {
            result = "1";
        }
        MARSDK.getInstance().onResult(100, result);
    }


    /**
     * 获取Navigatte Paster 标识
     */
    public boolean getNavigatePasterFlag() {
        // The four paster methods only log and delegate to NavigatePaster.
        Log.d("MARSDK", "ToponAdSDK getNavigatePasterFlag ================= ");
        return NavigatePaster.getInstance().getNavigatePasterFlag();
    }

    /**
     * 显示 NavigatePaster
     */
    public void showNavigatePaster() {
        Log.d("MARSDK", "ToponAdSDK showNavigatePaster ================= ");
        NavigatePaster.getInstance().showNavigatePaster();
    }

    /**
     * 隐藏NavigatePaster
     */
    public void hideNavigatePaster() {
        Log.d("MARSDK", "ToponAdSDK hideNavigatePaster ================= ");
        NavigatePaster.getInstance().hideNavigatePaster();
    }

    /**
     * 点击上报
     */
    public void reportNavigatePasterClick() {
        Log.d("MARSDK", "ToponAdSDK reportNavigatePasterClick ================= ");
        NavigatePaster.getInstance().reportNavigatePasterClick();
    }

    /**
     * 热云 广告平台
     */
    public String getTrackingAdPlatform(int network_id) {
        // Maps the listed network firm ids to platform names for Tracking; any unlisted id falls
        // back to "csj".
        String name = "csj";
        switch (network_id) {
            case 15:
                name = "csj";
                break;
            case 8:
                name = "ylh";
                break;
            case 6:
                name = "mintegral";
                break;
            case 29:
                name = "sigmob";
                break;
            case 28:
                name = "ks";
                break;
        }
        return name;
    }

    /**
     * Tracking广告 点击、展示上报
     */
    public void adShowOrClickOnTracking(int mode, int network_firm_id, String adsource_id) {
        // Nothing is sent unless Tracking was configured and the ad source id is non-empty; mode 1
        // is a click and any other mode is reported as a show with value "1".
        if (TextUtils.isEmpty(trackingAppKey)) {
            return;
        }
        if (!TextUtils.isEmpty(adsource_id)) {
            //1：点击  2：展示
            if (mode == 1) {
                Tracking.setAdClick(getTrackingAdPlatform(network_firm_id), adsource_id);
            } else {
                Tracking.setAdShow(getTrackingAdPlatform(network_firm_id), adsource_id, "1");
            }
        }
    }

    /**
     * 获取开屏兜底 Request参数
     *
     * @return
     */
    public ATMediationRequestInfo getATMediationRequestInfo() {
        // Builds the fallback splash request; it returns null when a required field is empty or
        // the type matches none of the branches.
        ATMediationRequestInfo atMediationRequestInfo = null;
        //请求参数校验
        if (TextUtils.isEmpty(adPlaceSplashAppId) || TextUtils.isEmpty(adPlaceSplashAppId) || TextUtils.isEmpty(adPlaceSpalshPosId) || TextUtils.isEmpty(adPlaceSourceId)) {
            return atMediationRequestInfo;
        }
        // The type must match exactly; the MintegralATRequestInfo branch also needs the
        // third-party app key and placement id.
        if (adPlaceSplashType.equals("Mintegral")) {
            //Mintegral
            if (TextUtils.isEmpty(adPlaceSplashAPPKey) || TextUtils.isEmpty(adPlaceSplashPlacementId)) {
                return atMediationRequestInfo;
            }
            atMediationRequestInfo = new MintegralATRequestInfo(adPlaceSplashAppId, adPlaceSplashAPPKey, adPlaceSplashPlacementId, adPlaceSpalshPosId);
        } else if (adPlaceSplashType.equals("TencentAds")) {
            //TencentAds
            atMediationRequestInfo = new GDTATRequestInfo(adPlaceSplashAppId, adPlaceSpalshPosId);
        } else if (adPlaceSplashType.equals("Pangle")) {
            //Pangle
            atMediationRequestInfo = new TTATRequestInfo(adPlaceSplashAppId, adPlaceSpalshPosId, adPlaceSpalshTemplateMode);
        } else if (adPlaceSplashType.equals("Sigmob")) {
            //Sigmob
            if (TextUtils.isEmpty(adPlaceSplashAPPKey)) {
                return atMediationRequestInfo;
            }
            atMediationRequestInfo = new SigmobiATRequestInfo(adPlaceSplashAppId, adPlaceSplashAPPKey, adPlaceSpalshPosId);
        } else if (adPlaceSplashType.equals("Kuaishou")) {
            //KuaiShou
            atMediationRequestInfo = new KSATRequestInfo(adPlaceSplashAppId, adPlaceSpalshPosId);
        }
        //未知平台类型时不设置
        if (atMediationRequestInfo != null) {
            // The ad source id is attached only when a request object was built.
            atMediationRequestInfo.setAdSourceId(adPlaceSourceId);
        }
        return atMediationRequestInfo;
    }

    /**
     * dp和像素转换
     *
     * @param context
     * @param dpValue
     * @return
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel, e.g. 60 dp at density 2.75 gives 60 * 2.75 + 0.5 = 165.5,
        // truncated to 165.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
