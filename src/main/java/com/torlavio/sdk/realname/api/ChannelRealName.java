/*
 * Lazily created singleton that asks the channel's user plugin for real-name status and routes the
 * answer. A positive age starts the age rule. A query result without an age opens the channel's
 * own registration when the channel supports it. Anything else falls back to the default dialog
 * for the current user.
 */
package com.torlavio.sdk.realname.api;

import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.plugin.MARUser;
import com.torlavio.sdk.realname.core.URNPlatform;
import com.torlavio.sdk.realname.rule.URNRule;
import com.torlavio.sdk.realname.utils.Constants;

/**
 * 渠道实名认证方式：向渠道查询实名结果(29)，或调起渠道实名界面(27)
 */
public class ChannelRealName {

    private static ChannelRealName instance;

    private ChannelRealName() {

    }

    public static ChannelRealName getInstance() {
        if (instance == null) {
            instance = new ChannelRealName();
        }
        return instance;
    }

    public boolean isQuerySupport() {
        return MARUser.getInstance().isSupport("queryAntiAddiction");
    }

    public void doRealName() {
        MARUser.getInstance().queryAntiAddiction();
    }

    /**
     * @param age 渠道返回的年龄，大于0为已实名
     */
    public void onRealNameResult(Constants.RealNameResultType type, int age) {
        Log.d("MARSDK_UniRealName", "channel real name result. type:" + type + "; age:" + age);
        // An age of 0 or below counts as not verified, whatever the result type.
        if (age > 0) {
            URNRule.getInstance().startRule(age);
        } else if (type == Constants.RealNameResultType.QUEYR_RESULT && MARUser.getInstance().isSupport("realNameRegister")) {
            MARUser.getInstance().realNameRegister();
        } else {
            DefaultRealName.getInstance().doRealName(URNPlatform.getInstance().getCurrLoginedUser());
        }
    }

}
