/*
 * Exercises the ad layer through the example game. It covers start-up tracking and display-cutout
 * handling; the splash, banner, interstitial, interstitial video, rewarded video and native
 * interstitial flows; the navigate paster with its page and APK download paths; and the mapping
 * from network ids to tracking names. Most tests change a value with param and call reinit, drain
 * the main looper with idle, and then check views, game.results or captured log lines.
 */
package com.torlavio.sdk.gg.topon;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.torlavio.sdk.GameTestBase;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.verify.UToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ToponAdTest extends GameTestBase {

    /**
     * Runs ad initialisation again with the current SDK params, so values changed through param
     * take effect.
     */
    private static void reinit() {
        ToponAdSDK.getInstance().initSDK(MARSDK.getInstance().getSDKParams());
    }

    /**
     * Returns the newest child of the activity's content frame, where the tests look up banner,
     * native and paster views.
     */
    private View lastContentChild() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void startUpInitsTrackingAndRegistersActivityCallbacks() {
        assertTrue(logged("Tracking", "initWithKeyAndChannelId reyun_app_key torlavio"));
        // Cutout mode is set to zero first, so the later assert proves that pause and resume set
        // it to short-edges.
        game.getWindow().getAttributes().layoutInDisplayCutoutMode = 0;
        controller.pause().resume();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // Destroy must reach the registered activity callback, which the exitSdk tracking log
        // confirms.
        controller.pause().stop().destroy();
        assertTrue(logged("Tracking", "exitSdk"));
    }

    @Test
    public void withoutTrackingKeyOrNotchNothingIsReported() {
        // Removing the key and turning notch rendering off before reinit disables both tracking
        // and the cutout change.
        MARSDK.getInstance().getSDKParams().getConfigs().remove("TA_TRACKING_APP_KEY");
        param("NOTCH_RENDERING", "false");
        reinit();
        game.getWindow().getAttributes().layoutInDisplayCutoutMode = 0;
        controller.pause().resume();
        assertEquals(0, game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // With no tracking key configured, this report must produce no Tracking log.
        ToponAdSDK.getInstance().adShowOrClickOnTracking(2, 8, "x");
        assertFalse(logged("Tracking", "setAdShow ylh x 1"));
    }

    @Test
    public void newToponAdPreloadsAndOpensSplash() {
        // Draining the looper lets the loads queued at start-up finish before the flags are read.
        idle();
        assertTrue(game.ad.getIntersFlag());
        assertTrue(game.ad.getVideoFlag());
        assertEquals(SplashAdActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashShowsFirstIdAndFinishesOnDismiss() {
        // Built from the intent that GameActivity actually started.
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(1, splash.container.getChildCount());
        // The activity is already finishing once the ad shows, while its view still takes the
        // click that the click report needs.
        assertTrue(splash.isFinishing());
        assertTrue(logged("Tracking", "setAdShow csj splash_1 1"));
        splash.container.getChildAt(0).performClick();
        idle();
        assertTrue(logged("Tracking", "setAdClick csj splash_1"));
    }

    @Test
    public void splashFinishesAtOnceWithoutId() {
        // An empty splash id makes the activity finish during setup.
        param("TA_SPLASH_ID", "");
        reinit();
        assertTrue(Robolectric.buildActivity(SplashAdActivity.class).setup().get().isFinishing());
    }

    @Test
    public void splashRequestInfoFollowsDelayType() {
        // The default config gives the first request info type; other delay types switch the type
        // or give null, and an unrecognised type also gives null.
        assertTrue(ToponAdSDK.getInstance().getATMediationRequestInfo() instanceof TTATRequestInfo);
        param("TA_SPLASH_DELAY_TYPE", "Kuaishou");
        reinit();
        assertTrue(ToponAdSDK.getInstance().getATMediationRequestInfo() instanceof KSATRequestInfo);
        param("TA_SPLASH_DELAY_TYPE", "Mintegral");
        reinit();
        assertNull(ToponAdSDK.getInstance().getATMediationRequestInfo());
        param("TA_SPLASH_DELAY_TYPE", "Unknown");
        reinit();
        assertNull(ToponAdSDK.getInstance().getATMediationRequestInfo());
    }

    @Test
    public void bannerTriesNextIdAndWaitsAfterClose() {
        // The list starts with an empty id, and the test expects the next id, banner_2, to be the
        // one shown.
        param("TA_BANNER_ID", ";banner_2");
        reinit();
        game.ad.showBanner(1);
        idle();
        ViewGroup container = (ViewGroup) lastContentChild();
        ATBannerView banner = (ATBannerView) container.getChildAt(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(logged("Tracking", "setAdShow csj banner_2 1"));
        // Clicking child 1 closes the banner, which the detached parent confirms.
        banner.getChildAt(1).performClick();
        idle();
        assertNull(banner.getParent());
        // A second show right after the close adds nothing, so the container stays empty.
        game.ad.showBanner(1);
        idle();
        assertEquals(0, ((ViewGroup) lastContentChild()).getChildCount());
        game.ad.hideBanner();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void intersCloseGives101Zero() {
        idle();
        assertTrue(game.ad.getIntersFlag());
        game.ad.showInters();
        idle();
        assertEquals(Arrays.asList("result 101:0"), game.results);
    }

    @Test
    public void intersVideoGives101OneOnCloseAndZeroOnVideoError() {
        // The flag stays false until the looper runs the load, so readiness depends on idle.
        assertFalse(game.ad.getIntersVideoFlag());
        idle();
        assertTrue(game.ad.getIntersVideoFlag());
        game.ad.showIntersVideo();
        idle();
        // Running the posts due within one second makes the ad ready again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(game.ad.getIntersVideoFlag());
        // Finishing the game makes the next show fail, and that failure must report 101:0.
        game.finish();
        game.ad.showIntersVideo();
        idle();
        assertEquals(Arrays.asList("result 101:1", "result 101:0"), game.results);
    }

    @Test
    public void rewardVideoGives100OneWhenRewardedElseZero() {
        // Signing in first gives the reward request a user id; the results of the sign-in are
        // cleared so that only ad results are compared.
        MARSDK.getInstance().onAuthResult(new UToken(true, "player-1"));
        game.results.clear();
        idle();
        assertTrue(game.ad.getVideoFlag());
        game.ad.showVideo();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(game.ad.getVideoFlag());
        // The signed-in user id reaches the rewarded ad as a local extra.
        assertTrue(logged("ATRewardVideoAd", "setLocalExtra user_id player-1"));
        game.finish();
        game.ad.showVideo();
        idle();
        assertEquals(Arrays.asList("result 100:1", "result 100:0"), game.results);
    }

    @Test
    public void nativeIntersShowsClosesAndLoadsNext() {
        assertFalse(game.ad.getNativeIntersFlag());
        idle();
        assertTrue(game.ad.getNativeIntersFlag());
        game.ad.showNativeInters();
        // Showing clears the flag until the close click lets the next ad load.
        ATNativeAdView view = (ATNativeAdView) lastContentChild();
        assertFalse(game.ad.getNativeIntersFlag());
        view.getChildAt(1).performClick();
        idle();
        assertNull(view.getParent());
        assertTrue(game.ad.getNativeIntersFlag());
    }

    @Test
    public void pasterShowsWeightedGameOpensItsPageAndHides() {
        // The first entry has weight 0, and the test expects the second entry to be shown and its
        // page opened.
        param("MGG_NAVIGATE_GAME_LIST", "[{sort:0,pushGamePicture:'a.png',pushGameUrl:'https://a'},"
                + "{sort:3,pushGamePicture:'file:///android_asset/mar_paster_game.png',pushGameUrl:'https://b'}]");
        game.ad.showNavigatePaster();
        assertFalse(game.ad.getNavigatePasterFlag());
        // Showing completes asynchronously, so the test polls for its analytics event.
        waitFor(() -> logged("MobclickAgent", "onEvent showNavigatePaster {show=1}"));
        View paster = lastContentChild();
        assertEquals(View.VISIBLE, paster.getVisibility());
        game.ad.reportNavigatePasterClick();
        assertEquals("https://b", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(logged("MobclickAgent", "onEvent clickNavigatePaster {click=1}"));
        game.ad.hideNavigatePaster();
        assertEquals(View.GONE, paster.getVisibility());
        assertTrue(game.ad.getNavigatePasterFlag());
    }

    @Test
    public void pasterApkAsksPermissionThenDownloadsAndOpensInstaller() throws Exception {
        // A temp file is created and then deleted, so its file URL is valid but the first download
        // attempt fails.
        File apk = File.createTempFile("game", ".apk");
        apk.delete();
        param("MGG_NAVIGATE_GAME_LIST", "[{sort:1,pushGamePicture:'a.png',pushGameUrl:'" + apk.toURI() + "'}]");
        game.ad.showNavigatePaster();
        waitFor(() -> logged("MobclickAgent", "onEvent showNavigatePaster {show=1}"));
        game.ad.reportNavigatePasterClick();
        // The first click asks for storage permission, and the paster flag stays false.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(game.ad.getNavigatePasterFlag());
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.ad.reportNavigatePasterClick();
        // With permission granted, the click starts a download that fails on the absent file and
        // logs the error.
        waitFor(() -> ShadowLog.getLogsForTag("MARSDK").stream().anyMatch(item -> item.msg.startsWith("download " + apk.toURI())));
        idle();
        // Once the file holds bytes, the next click downloads it into the private .xplay folder
        // and fires the install intent.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        game.ad.reportNavigatePasterClick();
        waitFor(() -> logged("MobclickAgent", "onEvent userDownloadFinish {finish=1}"));
        assertTrue(new File(game.getFilesDir(), ".xplay/" + apk.getName()).exists());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI, not a file URI.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void trackingNamesEachNetwork() {
        ToponAdSDK sdk = ToponAdSDK.getInstance();
        // Two different ids, 15 and 1, map to the same name.
        assertEquals(Arrays.asList("csj", "ylh", "mintegral", "sigmob", "ks", "csj"), Arrays.asList(sdk.getTrackingAdPlatform(15),
                sdk.getTrackingAdPlatform(8), sdk.getTrackingAdPlatform(6), sdk.getTrackingAdPlatform(29), sdk.getTrackingAdPlatform(28), sdk.getTrackingAdPlatform(1)));
    }

}
