// Stand-in for the channel's sign-in plug-in (a sign-in service, not available here): answers the real-name query
// with the age it was given (code 29) and its real-name UI with the age the player enters there (code 27).
package com.torlavio.stubs;

import com.torlavio.sdk.IUser;
import com.torlavio.sdk.MARSDK;

public class ChannelUser implements IUser {

    private int queryAge;
    private int uiAge;
    private boolean uiSupported;

    public ChannelUser(int queryAge, int uiAge, boolean uiSupported) {
        this.queryAge = queryAge;
        this.uiAge = uiAge;
        this.uiSupported = uiSupported;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "queryAntiAddiction".equals(methodName) || ("realNameRegister".equals(methodName) && uiSupported);
    }

    @Override
    public void queryAntiAddiction() {
        MARSDK.getInstance().onResult(29, String.valueOf(queryAge));
    }

    @Override
    public void realNameRegister() {
        MARSDK.getInstance().onResult(27, String.valueOf(uiAge));
    }

}
