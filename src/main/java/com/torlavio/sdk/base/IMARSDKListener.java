/*
 * Game-side callbacks registered through MARSDK.setSDKListener; GameActivity records the result,
 * pay and auth calls and leaves the rest empty.
 */
package com.torlavio.sdk.base;

import com.torlavio.sdk.verify.UToken;

public interface IMARSDKListener {

    void onResult(int code, String data);

    void onPayResult(int code, String data);

    void onLoginResult(String data);

    void onSwitchAccount(String data);

    void onLogout();

    void onAuthResult(UToken authResult);

    void onRedeemResult(String data);

}
