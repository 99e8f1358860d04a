/*
 * Posts userID, pi and sessionID to /online/query on a background thread; the listener receives
 * the OnlineInfo or onFailed on that thread.
 */
package com.torlavio.sdk.realname.protocol;

import com.torlavio.sdk.realname.protocol.base.IOnlineResultListener;
import com.torlavio.sdk.realname.protocol.base.URNRequest;

public class OnlineQuery {

    public static void start(String userID, String pi, String sessionID, IOnlineResultListener l) {
        URNRequest.online("/online/query", l, "userID", userID, "pi", pi, "sessionID", sessionID);
    }

}
