/*
 * Wires the real-name plugin into the SDK and picks which flow runs after login. init registers an
 * SDK listener and activity callbacks. A successful auth result chooses the channel flow when the
 * channel supports querying, otherwise the default flow, stores that choice, and calls
 * checkRealName on the main thread. checkRealName records the user and runs doCheckRealName either
 * at once or after a configured delay. While the channel flow is selected, channel result codes
 * carrying an age go to ChannelRealName. Pause and resume are passed to URNRule.
 */
package com.torlavio.sdk.realname.core;

import android.os.Handler;

import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.realname.api.ChannelRealName;
import com.torlavio.sdk.realname.api.DefaultRealName;
import com.torlavio.sdk.realname.rule.URNRule;
import com.torlavio.sdk.realname.utils.Constants;
import com.torlavio.sdk.verify.UToken;

public class URNPlatform {
    private static final String TAG = "MARSDK";

    private static URNPlatform instance;
    /**
     * Null until a successful auth reaches checkRealName. getUserID and every URNRule request that
     * uses it need this to be set.
     */
    private UToken currLoginedUser;
    /**
     * Null until the first successful auth. While it is anything other than CHANNEL, onResult
     * ignores every code.
     */
    private Constants.RealNameType realNameType;

    private URNPlatform() {

    }

    public static URNPlatform getInstance() {
        if (instance == null) {
            instance = new URNPlatform();
        }
        return instance;
    }

    /**
     * Called from the plugin constructor. Any exception while registering the listener or
     * callbacks is printed and not rethrown.
     */
    public void init() {
        try {
            MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
                @Override
                public void onResult(int code, String data) {
                    if (realNameType != Constants.RealNameType.CHANNEL) {
                        return;
                    }

                    // 27: channel real name UI result, 29: channel real name query result
                    if (code == 27) {
                        // data must be a decimal integer age. Anything else makes Integer.valueOf
                        // throw NumberFormatException inside this callback.
                        int age = Integer.valueOf(data);
                        ChannelRealName.getInstance().onRealNameResult(Constants.RealNameResultType.UI_RESULT, age);
                    } else if (code == 29) {
                        int age = Integer.valueOf(data);
                        ChannelRealName.getInstance().onRealNameResult(Constants.RealNameResultType.QUEYR_RESULT, age);
                    }
                }

                @Override
                public void onPayResult(int code, String data) {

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
                public void onAuthResult(final UToken authResult) {
                    Log.d(TAG, "onAuthResult called. begin to check real name in UniRealName plugin.");
                    if (authResult == null || !authResult.isSuc()) {
                        Log.w(TAG, "login failed. skip real name check.");
                        return;
                    }
                    // The flow is chosen again on each successful login. It is assigned before the
                    // main-thread hop, so doCheckRealName's switch sees the value for this login.
                    if (ChannelRealName.getInstance().isQuerySupport()) {
                        realNameType = Constants.RealNameType.CHANNEL;
                    } else {
                        realNameType = Constants.RealNameType.DEFAULT;
                    }

                    Log.d("MARSDK_UniRealName", "URNPlatform curr realNameType:" + realNameType);

                    // The check runs on the main thread. This matters because checkRealName
                    // creates a Handler, and the dialogs that follow need the UI thread.
                    MARSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            checkRealName(authResult);
                        }
                    });
                }

                @Override
                public void onRedeemResult(String data) {

                }
            });

            MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onPause() {
                    URNRule.getInstance().onGamePause();
                }

                @Override
                public void onResume() {
                    URNRule.getInstance().onGameResume();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UToken getCurrLoginedUser() {
        return currLoginedUser;
    }

    /**
     * Requires a prior successful checkRealName. Before that, currLoginedUser is null and this
     * call throws NullPointerException.
     */
    public String getUserID() {
        return currLoginedUser.getUserID();
    }

    private void checkRealName(UToken authResult) {
        try {
            currLoginedUser = authResult;

            //access real name check timing defined in parameters.
            Integer trigger_delay_secs = MARSDK.getInstance().getSDKParams().getInt("URN_TRIGGER_DELAY_SECS");
            // A missing parameter means no delay. Zero or negative values also run immediately.
            // For example, a value of 5 posts doCheckRealName after 5000 ms.
            if (trigger_delay_secs == null) {
                trigger_delay_secs = 0;
            }
            if (trigger_delay_secs > 0) {
                Log.d("MARSDK_UniRealName", "will do check real name after " + trigger_delay_secs + " seconds.");
                // The no-argument Handler binds to the current thread's Looper, which is the main
                // thread because onAuthResult posted this call there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doCheckRealName();
                    }
                }, trigger_delay_secs * 1000);
            } else {
                doCheckRealName();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doCheckRealName() {
        try {
            Log.d("MARSDK_UniRealName", "begin do real name in UniRealName plugin. curr real name type:" + realNameType);
            // The default flow is given the stored user. The channel flow takes no argument and
            // reports back later through codes 27 and 29 in onResult.
            switch (realNameType) {
                case CHANNEL:
                    ChannelRealName.getInstance().doRealName();
                    break;
                case DEFAULT:
                    DefaultRealName.getInstance().doRealName(currLoginedUser);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
