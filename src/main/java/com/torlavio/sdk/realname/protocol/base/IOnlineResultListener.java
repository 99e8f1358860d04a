/*
 * Result callback for online requests; URNRequest.online calls it on its worker thread.
 */
package com.torlavio.sdk.realname.protocol.base;

import com.torlavio.sdk.realname.data.OnlineInfo;

public interface IOnlineResultListener {

    void onSuccess(OnlineInfo ret);

    void onFailed();

}
