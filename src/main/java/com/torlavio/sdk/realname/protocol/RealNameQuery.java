/*
 * Posts only userID to /realname/query; the listener receives a RealNameInfo or onRealNameFailed.
 */
package com.torlavio.sdk.realname.protocol;

import com.torlavio.sdk.realname.protocol.base.IRealNameResultListener;
import com.torlavio.sdk.realname.protocol.base.URNRequest;

public class RealNameQuery {

    public static void start(String userID, IRealNameResultListener l) {
        URNRequest.realName("/realname/query", l, "userID", userID);
    }

}
