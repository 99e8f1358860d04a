/*
 * Connects ToponAdSDK to the application lifecycle. On proxy creation it initialises the ad SDK
 * with the global SDK parameters. On Android 9 and later it also gives each non-main process its
 * own WebView data directory. The other lifecycle hooks are empty.
 */
package com.torlavio.sdk.gg.topon;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import com.torlavio.sdk.IApplicationListener;
import com.torlavio.sdk.MARSDK;

/**
 * SDK代理插件导入的Application
 */
public class ToponProxyApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        ToponAdSDK.getInstance().initSDK(MARSDK.getInstance().getSDKParams());
        handleWebView();
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config){
    }

    @Override
    public void onProxyTerminate() {

    }

    private void handleWebView(){
        // Application.getProcessName exists only from API 28, so the whole step is limited to
        // Android P and later.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            //获取Application中的Context
            Application context = MARSDK.getInstance().getApplication();
            //可以获得进程的名字包名+进程名字
            String processName = Application.getProcessName();

            // The main process, whose name equals the package name, keeps the default directory.
            // Every other process uses its own name as the suffix.
            if (context != null && !context.getPackageName().equals(processName)) {
                //这行代码是个小坑：不同的进程使用webview的时候，android本身不允许的，不加这行代码会报错：Using WebView from more than one process at once with the same data directory is not supported.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

}
