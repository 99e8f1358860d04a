// Stand-in for the channel's billing plug-in (a billing service, not available here): every order answers unpaid.
package com.torlavio.stubs;

import com.torlavio.sdk.IPay;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;

public class ChannelPay implements IPay {

    public static final int CODE_PAY_FAIL = 11;

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }

    @Override
    public void pay(PayParams data) {
        MARSDK.getInstance().onPayResult(CODE_PAY_FAIL, "unpaid");
    }

}
