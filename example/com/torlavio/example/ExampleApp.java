/*
 * Sets up the game's Application: MARSDK receives the application first, and only then is the
 * TopOn proxy application created.
 */
package com.torlavio.example;

import android.app.Application;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.topon.ToponProxyApplication;

/**
 * 示例游戏的Application：加载SDK参数，启动TopOn广告插件
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MARSDK.getInstance().onAppCreate(this);
        new ToponProxyApplication().onProxyCreate();
    }

}
