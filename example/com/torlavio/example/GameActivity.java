/*
 * Main game screen. In onCreate it initialises MARSDK, registers a listener, and then creates the
 * real-name object and the TopOn ad object. The listener prints result, pay and auth callbacks and
 * keeps them in results. The lifecycle overrides forward resume, pause and destroy to MARSDK, and
 * destroy first asks the real-name object to report.
 */
package com.torlavio.example;

import android.app.Activity;
import android.os.Bundle;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.topon.ToponAd;
import com.torlavio.sdk.realname.UniRealName;
import com.torlavio.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例游戏的主界面：初始化SDK、实名插件和广告插件，并记录SDK回调
 */
public class GameActivity extends Activity {

    /**
     * Public, and filled only by record, in the order the callbacks arrive.
     */
    public final List<String> results = new ArrayList<>();
    public UniRealName realName;
    public ToponAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MARSDK.getInstance().init(this);
        // The listener is set right after init and before the plugins are built; the login,
        // switch, logout and redeem callbacks are left empty.
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onResult(int code, String data) {
                record("result " + code + ":" + data);
            }

            @Override
            public void onPayResult(int code, String data) {
                record("pay " + code + ":" + data);
            }

            @Override
            public void onLoginResult(String data) {
            }

            @Override
            public void onSwitchAccount(String data) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onAuthResult(UToken authResult) {
                // For new UToken(true, "player-1") this stores "login player-1:true".
                record("login " + authResult.getUserID() + ":" + authResult.isSuc());
            }

            @Override
            public void onRedeemResult(String data) {
            }
        });
        realName = new UniRealName();
        ad = new ToponAd(this);
    }

    /**
     * Prints with a "game got " prefix, but stores the text without the prefix.
     */
    private void record(String result) {
        System.out.println("game got " + result);
        results.add(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MARSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // The SDK is told of the pause before the framework's own onPause, which is the reverse of
        // the order in onResume.
        MARSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The real-name report runs ahead of MARSDK.onDestroy; realName was set in onCreate, so it
        // is non-null here.
        realName.report();
        MARSDK.getInstance().onDestroy();
        super.onDestroy();
    }

}
