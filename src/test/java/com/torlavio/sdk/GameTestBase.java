/*
 * Shared Robolectric setup for game-level tests. Before each test it builds and starts
 * GameActivity, and it starts the real-name server only when none exists yet, at the URL from the
 * SDK params; every later test then shares that server. After each test it clears the instance
 * field of the listed SDK singletons by reflection. Helpers drain or poll the main looper, check
 * captured logs and override config values in place.
 */
package com.torlavio.sdk;

import android.os.Looper;

import com.torlavio.example.GameActivity;
import com.torlavio.stubs.URNServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the example game (ExampleApp + GameActivity) against the stand-ins and the real-name server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected static URNServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startGame() {
        if (server == null) {
            server = URNServer.start(MARSDK.getInstance().getSDKParams().getString("URN_SERVER_URL"));
        }
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    /** The plug-ins are singletons: each test starts from a new SDK. */
    @After
    public void resetSingletons() throws Exception {
        for (String name : new String[]{"MARSDK", "plugin.MARPay", "plugin.MARUser", "gg.control.MggControl", "platform.MARPlatform",
                "gg.topon.ToponAdSDK", "gg.topon.nv.NativeMore", "gg.topon.navigate.NavigatePaster", "realname.core.URNPlatform",
                "realname.rule.URNRule", "realname.api.DefaultRealName", "realname.api.ChannelRealName"}) {
            // Each listed class must declare a static field named instance, or forName or
            // getDeclaredField throws and the teardown fails.
            java.lang.reflect.Field f = Class.forName("com.torlavio.sdk." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (background threads post to it), for at most 5 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // 250 rounds of a 20 ms sleep followed by a looper drain; the final assertTrue fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean logged(String tag, String msg) {
        // Compares the whole message, so partial text never matches.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    protected static void param(String key, String value) {
        // Writes straight into the live config map, so only later reads see the new value.
        MARSDK.getInstance().getSDKParams().getConfigs().put(key, value);
    }

}
