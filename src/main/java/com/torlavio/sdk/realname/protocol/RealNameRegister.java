/*
 * Posts userID, name and idCard to /realname/register; success delivers the server's RealNameInfo,
 * and any failure calls onRealNameFailed, both off the main thread.
 */
package com.torlavio.sdk.realname.protocol;

import com.torlavio.sdk.realname.protocol.base.IRealNameResultListener;
import com.torlavio.sdk.realname.protocol.base.URNRequest;

public class RealNameRegister {

    public static void start(String userID, String name, String idCard, IRealNameResultListener l) {
        URNRequest.realName("/realname/register", l, "userID", userID, "name", name, "idCard", idCard);
    }

}
