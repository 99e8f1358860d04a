// Stand-in for the channel's billing plug-in (a billing service, not available here): every order answers unpaid,
// unless a test's own call sets it paid.
package com.torlavio.stubs;

import com.torlavio.sdk.IPay;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;

public class ChannelPay implements IPay {

    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;

    private boolean paid = false;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }

    @Override
    public void pay(PayParams data) {
        MARSDK.getInstance().onPayResult(paid ? CODE_PAY_SUCCESS : CODE_PAY_FAIL, paid ? "paid" : "unpaid");
    }

}
