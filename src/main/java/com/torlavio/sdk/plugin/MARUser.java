/*
 * Lazily created singleton that forwards user calls to an optional IUser; without a plugin, calls
 * do nothing and isSupport returns false.
 */
package com.torlavio.sdk.plugin;

import com.torlavio.sdk.IUser;

public class MARUser {

    private static MARUser instance;
    private IUser userPlugin;

    public static MARUser getInstance() {
        if (instance == null) {
            instance = new MARUser();
        }
        return instance;
    }

    public void setUserPlugin(IUser userPlugin) {
        this.userPlugin = userPlugin;
    }

    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void queryAntiAddiction() {
        if (userPlugin != null) {
            userPlugin.queryAntiAddiction();
        }
    }

    public void realNameRegister() {
        if (userPlugin != null) {
            userPlugin.realNameRegister();
        }
    }

}
