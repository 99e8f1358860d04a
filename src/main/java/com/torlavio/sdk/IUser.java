/*
 * User plugin contract; MARUser forwards to it and does nothing when none is set.
 */
package com.torlavio.sdk;

/**
 * 渠道用户插件：实名查询与渠道实名界面
 */
public interface IUser extends IPlugin {

    void queryAntiAddiction();

    void realNameRegister();

}
