/*
 * Plugin entry point: constructing it calls URNPlatform.init, which registers the login and
 * lifecycle hooks, and each online-time report is forwarded to URNRule.onGameExit.
 */
package com.torlavio.sdk.realname;

import com.torlavio.sdk.IPlugin;
import com.torlavio.sdk.IonlineTimeReport;
import com.torlavio.sdk.realname.core.URNPlatform;
import com.torlavio.sdk.realname.rule.URNRule;

public class UniRealName implements IPlugin, IonlineTimeReport {

    public UniRealName() {
        URNPlatform.getInstance().init();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void report() {
        URNRule.getInstance().onGameExit();
    }

}
