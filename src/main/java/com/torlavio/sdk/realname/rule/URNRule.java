/*
 * Enforces minor play-time and payment limits once a user's age is known. startRule derives the
 * age. For users under 18, it installs this object as the pay rule and starts an online session.
 * The server's reply, handled in updateOnlineInfo, either starts a 60-second local timer or enters
 * the limited state with an exit-only dialog. Pause, resume and exit move the volatile state
 * between started and stopped and send matching online start and stop requests. Each payment is
 * checked against fresh online info, or cached info if the query fails, using age-banded per-order
 * and monthly caps.
 */
package com.torlavio.sdk.realname.rule;

import android.text.TextUtils;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.plugin.MARPay;
import com.torlavio.sdk.realname.core.URNPlatform;
import com.torlavio.sdk.realname.data.OnlineInfo;
import com.torlavio.sdk.realname.data.RealNameInfo;
import com.torlavio.sdk.realname.protocol.OnlineQuery;
import com.torlavio.sdk.realname.protocol.OnlineStart;
import com.torlavio.sdk.realname.protocol.OnlineStop;
import com.torlavio.sdk.realname.protocol.base.IOnlineResultListener;
import com.torlavio.sdk.realname.ui.MARRealNameTipDialog;
import com.torlavio.sdk.realname.utils.RNUtils;
import com.torlavio.sdk.rule.IPayRule;
import com.torlavio.sdk.rule.IPayRuleResult;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class URNRule implements IPayRule {

    /**
     * States: STARTED while a minor's session runs, STOPPED after a pause, LIMITED once outside
     * game time, and NORMAL for adults. Pause acts only from STARTED, and resume only from
     * STOPPED.
     */
    private final static int STATE_STARTED = 1;
    private final static int STATE_STOPPED = 2;
    private final static int STATE_LIMITED = 3;
    private final static int STATE_NORMAL = 5;

    /**
     * Also the number of seconds added to totalOnlineTime on each tick. It is multiplied by 1000
     * because Timer takes milliseconds.
     */
    private static final int LOCAL_CHECK_INTERVAL_SECS = 60;  //1 minutes check local online time.
    /**
     * Compared in checkPayTip against 8, 16 and 18 to pick the payment band.
     */
    private int age;
    /**
     * Taken from RealNameInfo in startRule(RealNameInfo) and sent with every online start, stop
     * and query. It stays empty if only startRule(int) is ever called.
     */
    private String pi = "";

    /**
     * Null until the first successful online reply. Until then, session IDs are sent as empty
     * strings and a failed pay query has no fallback.
     */
    private volatile OnlineInfo onlineInfo;
    /**
     * Reset to the server's day total on every reply, then advanced from the Timer thread, hence
     * the atomic counter.
     */
    private AtomicInteger totalOnlineTime;

    /**
     * Armed by each minor startRule and cleared after the first successful reply. As a result,
     * resuming the session does not repeat the minor tip.
     */
    private boolean showMinorTip = false;

    private volatile int state;
    /**
     * Holds at most one live timer: startLocalTime cancels any previous one first, and
     * stopLocalTime cancels it and sets the field to null.
     */
    private volatile Timer timer = new Timer();

    private static URNRule instance;

    private URNRule() {

    }

    public static URNRule getInstance() {
        if (instance == null) {
            instance = new URNRule();
        }
        return instance;
    }

    /**
     * Shared by startRule and onGameResume. On failure it only logs, so the state stays STARTED
     * but no local timer runs until a later reply succeeds.
     */
    private IOnlineResultListener onlineResultListener = new IOnlineResultListener() {

        @Override
        public void onSuccess(final OnlineInfo ret) {
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    updateOnlineInfo(ret);
                }
            });
        }

        @Override
        public void onFailed() {
            Log.e("MARSDK_UniRealName", "online report failed.");
        }
    };

    /**
     * pi must be stored before delegating, because the online start inside startRule(int) sends
     * it.
     */
    public void startRule(RealNameInfo info) {
        pi = info.getPi();
        Log.w("MARSDK", pi);

        startRule(RNUtils.getAgeByIdCard(info.getIdCard(), info.getTime()));
    }

    /**
     * Any running timer is stopped first. For example, age 17 leads to STARTED, arms the tip,
     * installs this object as the pay rule and sends an online start. Age 18 or over leads to
     * NORMAL with no session, so later pause and resume calls do nothing. Calling this again also
     * clears a previous LIMITED state.
     */
    public void startRule(int age) {
        Log.w("MARSDK", "age:" + age);

        this.age = age;
        stopLocalTime();
        if (age >= 18) {
            //set rule state.
            state = STATE_NORMAL;

            Log.d("MARSDK_UniRealName", "start Rule . age > 18. don't apply any limit rules");
        } else {
            //set rule state.
            state = STATE_STARTED;

            showMinorTip = true;

            MARPay.getInstance().setPayRule(this);

            //run real name rule with call back
            OnlineStart.start(URNPlatform.getInstance().getUserID(), pi, onlineResultListener);
        }
    }

    /**
     * Ignored in NORMAL, LIMITED and STARTED. The local timer restarts only when the online reply
     * reaches updateOnlineInfo.
     */
    public void onGameResume() {
        if (state != STATE_STOPPED) {
            Log.w("MARSDK_UniRealName", "onGameResume failed. curr state is not stopped. state:" + state);
            return;
        }

        state = STATE_STARTED;

        Log.d("MARSDK_UniRealName", "on game resume called.");

        OnlineStart.start(URNPlatform.getInstance().getUserID(), pi, onlineResultListener);
    }

    /**
     * The timer is stopped before the stop request goes out. The request passes no listener, so
     * its outcome is not observed.
     */
    public void onGamePause() {
        if (state != STATE_STARTED) {
            Log.w("MARSDK_UniRealName", "onGamePause failed. curr state is not started. state:" + state);
            return;
        }

        state = STATE_STOPPED;

        Log.d("MARSDK_UniRealName", "on game pause called before stop timer.");

        stopLocalTime();

        String sessionID = "";
        if (onlineInfo != null) {
            sessionID = onlineInfo.getSessionID();
        }
        OnlineStop.start(URNPlatform.getInstance().getUserID(), pi, sessionID, null);

    }

    /**
     * Sends a stop in every state, including NORMAL. Exceptions, such as getUserID before any
     * login, are caught and printed.
     */
    public void onGameExit() {
        try {
            String sessionID = "";
            if (onlineInfo != null) {
                sessionID = onlineInfo.getSessionID();
            }
            OnlineStop.start(URNPlatform.getInstance().getUserID(), pi, sessionID, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pay-rule callback. The decision is delivered on the main thread, because checkPayTip may
     * show a dialog.
     */
    @Override
    public void check(final PayParams data, final IPayRuleResult resultCallback) {
        Log.d("MARSDK_UniRealName", "begin check order money in real name plugin.");
        String sessionID = "";
        if (onlineInfo != null) {
            sessionID = onlineInfo.getSessionID();
        }
        OnlineQuery.start(URNPlatform.getInstance().getUserID(), pi, sessionID, new IOnlineResultListener() {
            @Override
            public void onSuccess(final OnlineInfo info) {
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean checkOK = checkPayTip(info, data);
                        resultCallback.onResult(checkOK, data);
                    }
                });
            }

            @Override
            public void onFailed() {
                Log.e("MARSDK_UniRealName", "real name pay check failed in real name plugin.");
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //查询失败时，按最近一次获取到的在线信息校验支付限额
                        OnlineInfo lastInfo = onlineInfo;
                        // With no cached info, the order is refused.
                        boolean checkOK = lastInfo != null && checkPayTip(lastInfo, data);
                        resultCallback.onResult(checkOK, data);
                    }
                });
            }
        });
    }

    /**
     * onlineInfo must be assigned before checkOnlineTip runs, because that method reads it. The
     * minor tip shows only when play is allowed.
     */
    private void updateOnlineInfo(OnlineInfo ret) {
        onlineInfo = ret;
        totalOnlineTime = new AtomicInteger(ret.getDayTotalTime());

        boolean res = checkOnlineTip();
        if (res) {
            //启动本地计时器，计算已经上线时长
            startLocalTime();

            if (showMinorTip) {
                //弹框提示未成年人限制
                showMinorTip();
                showMinorTip = false;
            }
        } else {
            //停止本地计时器
            stopLocalTime();
        }
    }

    /**
     * SDK parameters override the bundled strings. String.format inserts the current game-time
     * text into the template's format specifier.
     */
    private void showMinorTip() {
        String tipTilte = MARSDK.getInstance().getSDKParams().getString("URN_TIP_TITLE");
        if (TextUtils.isEmpty(tipTilte)) {
            tipTilte = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_title");
        }
        String tipContent = MARSDK.getInstance().getSDKParams().getString("URN_TIP_MINOR");
        if (TextUtils.isEmpty(tipContent)) {
            tipContent = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_minor");
        }
        tipContent = String.format(tipContent, onlineInfo.getGameTimeText());

        MARRealNameTipDialog.showDialog(MARSDK.getInstance().getContext()
                , tipTilte
                , tipContent
                , true, new MARRealNameTipDialog.IRealNameTipClickListener() {
                    @Override
                    public void onClicked() {

                    }
                });
    }

    /**
     * Returns false without a dialog once LIMITED, so the exit dialog appears only once.
     * Otherwise, a time outside game time switches to LIMITED and shows the exit dialog.
     */
    private boolean checkOnlineTip() {
        if (state == STATE_LIMITED) {
            Log.d("MARSDK_UniRealName", "now already is limited state. just ignore check online tip");
            return false;
        }

        if (onlineInfo.isGameTime()) {
            return true;
        } else {
            //设置限制状态
            state = STATE_LIMITED;

            Log.d("MARSDK_UniRealName", "online rule. curr time is at not game time. can not game.");
            String tipContent = MARSDK.getInstance().getSDKParams().getString("URN_TIP_NOT_GAMETIME");
            if (TextUtils.isEmpty(tipContent)) {
                tipContent = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_night");
            }
            showOnlineTip(tipContent);
            return false;
        }
    }

    /**
     * Age bands are tested in order. Example: age 12, month total 180, price 30 gives 210, which
     * is over 200, so the order is refused. Age 17, month total 350, price 80 gives 430, which is
     * over 400, so it is also refused. An order that passes the under-16 caps also passes the
     * under-18 caps.
     */
    private boolean checkPayTip(OnlineInfo info, PayParams payOrder) {
        if (age < 8) {
            Log.d("MARSDK_UniRealName", "pay rule. age < 8 . can not pay.");
            String tipContent = MARSDK.getInstance().getSDKParams().getString("URN_TIP_PAY_8");
            if (TextUtils.isEmpty(tipContent)) {
                tipContent = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_rule4");
            }
            showPayTip(tipContent);
            return false;
        }

        if (age < 16) {
            Log.d("MARSDK_UniRealName", "pay rule. age < 16 . check pay.");
            //需要验证单笔上限50
            if (payOrder.getPrice() > 50
                    //或 月累计上限200
                    || info.getMonthTotalPay() + payOrder.getPrice() > 200) {
                String tipContent = MARSDK.getInstance().getSDKParams().getString("URN_TIP_PAY_16");
                if (TextUtils.isEmpty(tipContent)) {
                    tipContent = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_rule5");
                }
                showPayTip(tipContent);
                return false;
            }
        }

        if (age < 18) {
            Log.d("MARSDK_UniRealName", "pay rule. age < 18 . check pay.");
            //单笔上限100
            if (payOrder.getPrice() > 100
                    //或 月累计上限400
                    || info.getMonthTotalPay() + payOrder.getPrice() > 400) {
                String tipContent = MARSDK.getInstance().getSDKParams().getString("URN_TIP_PAY_18");
                if (TextUtils.isEmpty(tipContent)) {
                    tipContent = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_rule6");
                }
                showPayTip(tipContent);
                return false;
            }
        }

        return true;
    }

    /**
     * Unlike the other dialogs, this one passes false as the fourth argument. Its click finishes
     * the activity and then ends the process with System.exit(0).
     */
    private void showOnlineTip(String tipContent) {
        String tipTilte = MARSDK.getInstance().getSDKParams().getString("URN_TIP_TITLE");
        if (TextUtils.isEmpty(tipTilte)) {
            tipTilte = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_title");
        }
        MARRealNameTipDialog.showDialog(MARSDK.getInstance().getContext()
                , tipTilte
                , tipContent
                , false, new MARRealNameTipDialog.IRealNameTipClickListener() {
                    @Override
                    public void onClicked() {
                        MARSDK.getInstance().getContext().finish();
                        System.exit(0);
                    }
                });
    }

    private void showPayTip(String tipContent) {
        String tipTilte = MARSDK.getInstance().getSDKParams().getString("URN_TIP_TITLE");
        if (TextUtils.isEmpty(tipTilte)) {
            tipTilte = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_title");
        }
        MARRealNameTipDialog.showDialog(MARSDK.getInstance().getContext()
                , tipTilte
                , tipContent
                , true, new MARRealNameTipDialog.IRealNameTipClickListener() {
                    @Override
                    public void onClicked() {

                    }
                });
    }

    /**
     * The null check makes repeated calls harmless. After cancel, the timer cannot be reused, so a
     * new one must be created to restart.
     */
    public void stopLocalTime() {
        Log.d("MARSDK_UniRealName", "begin stop local timer.");

        if (timer != null) {
            try {
                timer.cancel();
                timer.purge();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first tick comes 60 seconds after start, then one follows every 60 seconds.
     */
    public void startLocalTime() {
        stopLocalTime();

        Log.d("MARSDK_UniRealName", "begin start local timer to check online time.");

        try {
            //启动本地计时器，计算已经上线时长
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    updateLocalTime();
                }
            }, LOCAL_CHECK_INTERVAL_SECS * 1000, LOCAL_CHECK_INTERVAL_SECS * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the Timer thread. The counter update is atomic, and the game-time check is posted to
     * the main thread, where it may show the exit dialog and then stop this timer.
     */
    private void updateLocalTime() {
        totalOnlineTime.addAndGet(LOCAL_CHECK_INTERVAL_SECS);

        Log.d("MARSDK_UniRealName", "update local time. curr total online time:" + totalOnlineTime.get());

        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean res = checkOnlineTip();
                if (!res) {
                    //停止本地计时器
                    stopLocalTime();
                }
            }
        });

    }

}
