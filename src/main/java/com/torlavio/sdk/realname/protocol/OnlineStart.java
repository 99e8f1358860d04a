/*
 * Posts userID and pi to /online/start, with no sessionID; results reach the listener on a worker
 * thread.
 */
package com.torlavio.sdk.realname.protocol;

import com.torlavio.sdk.realname.protocol.base.IOnlineResultListener;
import com.torlavio.sdk.realname.protocol.base.URNRequest;

public class OnlineStart {

    public static void start(String userID, String pi, IOnlineResultListener l) {
        URNRequest.online("/online/start", l, "userID", userID, "pi", pi);
    }

}
