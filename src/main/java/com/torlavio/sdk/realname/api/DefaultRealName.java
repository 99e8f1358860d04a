/*
 * Runs the default real-name flow for a logged-in user. doRealName stores the token and asks the
 * server for the user's real-name record by user ID. Both outcomes are switched to the main
 * thread. A found record starts the play and pay rules in URNRule. A failed query opens the SDK's
 * own real-name dialog for the stored user.
 */
package com.torlavio.sdk.realname.api;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.realname.data.RealNameInfo;
import com.torlavio.sdk.realname.protocol.RealNameQuery;
import com.torlavio.sdk.realname.protocol.base.IRealNameResultListener;
import com.torlavio.sdk.realname.rule.URNRule;
import com.torlavio.sdk.realname.ui.MARRealNameDialog;
import com.torlavio.sdk.realname.ui.MARRealNameTipDialog;
import com.torlavio.sdk.realname.utils.RNUtils;
import com.torlavio.sdk.utils.ResourceHelper;
import com.torlavio.sdk.verify.UToken;

/**
 * 默认实名认证方式，根据uni内部协议，从服务器端获取实名认证结果；没有从服务器端拉取到得话，则调用SDK内部实名认证界面
 */
public class DefaultRealName {

    private static DefaultRealName instance;
    /**
     * Set by doRealName before each query and read later by callRealName, so it always holds the
     * most recently passed user.
     */
    private UToken userInfo;

    private DefaultRealName() {

    }

    public static DefaultRealName getInstance() {
        if (instance == null) {
            instance = new DefaultRealName();
        }
        return instance;
    }

    /**
     * The token must be non-null, because queryRealName reads its user ID straight away.
     */
    public void doRealName(UToken userInfo) {
        this.userInfo = userInfo;
        queryRealName();
    }

    /**
     * 向uni服务器端查询实名认证结果
     */
    private void queryRealName() {
        RealNameQuery.start(userInfo.getUserID(), new IRealNameResultListener() {
            @Override
            public void onRealNameSuccess(final RealNameInfo info) {
                // Rule start shows dialogs and changes rule state, so the server callback hands
                // off to the main thread first.
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        URNRule.getInstance().startRule(info);
                    }
                });
            }

            @Override
            public void onRealNameFailed() {
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callRealName();
                    }
                });
            }
        });
    }

    /**
     * 提示用户已实名认证成功
     */
    private void showSuccessTip(RealNameInfo info) {
        String tipTilte = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_title");

        // The age is computed from the ID card relative to the record's time. Bands: 16–17 uses
        // rule6, 8–15 uses rule5, and under 8 uses rule4. For example, age 10 fails the first test
        // and matches the second. At 18 or over, the method returns without a dialog.
        int age = RNUtils.getAgeByIdCard(info.getIdCard(), info.getTime());
        String tipContent;
        if (age < 18 && age >= 16) {
            tipContent = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_rule6");
        } else if (age < 16 && age >= 8) {
            tipContent = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_rule5");
        } else if (age < 8) {
            tipContent = ResourceHelper.getString(MARSDK.getInstance().getContext(), "R.string.mar_rn_tip_rule4");
        } else {
            return;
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
     * 进入实名认证界面
     */
    private void callRealName() {
        Log.d("MARSDK_UniRealName", "DefaultRealName callRealName...");
        // The Throwable is never thrown; it only captures the current call stack, which is printed
        // to standard output one frame per block before the dialog opens.
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.getStackTrace();
        if (stackElements != null) {
            for (int i = 0; i < stackElements.length; i++) {
                System.out.println(stackElements[i].getClassName()
                        + "\t" + stackElements[i].getFileName()
                        + "\t" + stackElements[i].getLineNumber()
                        + "\t" + stackElements[i].getMethodName());
                System.out.println("-----------------------------------");
            }
        }

        // The dialog receives the user token stored by the last doRealName call.
        MARRealNameDialog.showDialog(MARSDK.getInstance().getContext(), userInfo);
    }

}
