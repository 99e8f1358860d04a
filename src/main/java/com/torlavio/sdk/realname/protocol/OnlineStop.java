/*
 * Posts userID, pi and sessionID to /online/stop; success or failure reaches the listener on a
 * worker thread.
 */
package com.torlavio.sdk.realname.protocol;

import com.torlavio.sdk.realname.protocol.base.IOnlineResultListener;
import com.torlavio.sdk.realname.protocol.base.URNRequest;

public class OnlineStop {

    public static void start(String userID, String pi, String sessionID, IOnlineResultListener l) {
        URNRequest.online("/online/stop", l, "userID", userID, "pi", pi, "sessionID", sessionID);
    }

}
