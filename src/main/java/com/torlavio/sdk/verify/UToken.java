/*
 * Sign-in result given to IMARSDKListener.onAuthResult: a success flag and the user ID, with no
 * setters.
 */
package com.torlavio.sdk.verify;

/**
 * 登录认证结果
 */
public class UToken {

    private boolean suc;
    private String userID;

    public UToken(boolean suc, String userID) {
        this.suc = suc;
        this.userID = userID;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

}
