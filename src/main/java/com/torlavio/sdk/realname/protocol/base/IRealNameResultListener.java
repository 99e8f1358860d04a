/*
 * Result callback for real-name requests; URNRequest.realName calls it on its worker thread.
 */
package com.torlavio.sdk.realname.protocol.base;

import com.torlavio.sdk.realname.data.RealNameInfo;

public interface IRealNameResultListener {

    void onRealNameSuccess(RealNameInfo info);

    void onRealNameFailed();

}
