/*
 * Holds process-wide SDK state behind a lazily created singleton: the Application and its
 * configuration, which onAppCreate reads once from an assets properties file, the current Activity
 * set by init, and the server user ID taken from a successful authorization. Result, auth and pay
 * events go to every registered listener in registration order, and pause, resume and destroy go
 * to every activity callback. onAppCreate must run before getSDKParams is used, since developInfo
 * stays null until then. runOnMainThread moves work onto the UI thread.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.verify.UToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MARSDK {

    private static final String TAG = "MARSDK";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    private static MARSDK instance;

    private Application application;
    private Activity context;
    private SDKParams developInfo;
    private String severUserID;
    /**
     * Bound to the main looper at construction, so posts from any thread run on the UI thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private List<IMARSDKListener> listeners = new ArrayList<>();
    private List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();

    private MARSDK() {

    }

    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /**
     * 游戏Application.onCreate中调用，读取assets下的SDK参数
     */
    public void onAppCreate(Application application) {
        this.application = application;
        Map<String, String> configs = new HashMap<>();
        // If opening or parsing fails, the error is logged and configs stays empty, but SDKParams
        // is still built, so getSDKParams does not return null after this call.
        try (InputStreamReader reader = new InputStreamReader(application.getAssets().open(DEVELOPER_CONFIG), "UTF-8")) {
            Properties props = new Properties();
            props.load(reader);
            for (String key : props.stringPropertyNames()) {
                configs.put(key, props.getProperty(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "load " + DEVELOPER_CONFIG + " failed:" + e.getMessage());
        }
        developInfo = new SDKParams(configs);
    }

    public void init(Activity context) {
        this.context = context;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public String getSeverUserID() {
        return severUserID;
    }

    public void setSDKListener(IMARSDKListener listener) {
        replaceSameClass(listeners, listener);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        replaceSameClass(activityCallbacks, callback);
    }

    /** 界面重建后同一处再次注册：替换旧的，不再持有已销毁的界面，也不重复回调 */
    private static <T> void replaceSameClass(List<T> list, T item) {
        // Matches on exact runtime class, not equals, so a subclass instance is kept beside its
        // parent; removal goes through the iterator to avoid ConcurrentModificationException.
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getClass() == item.getClass()) {
                it.remove();
            }
        }
        // Added at the end, so the replacement is called after listeners that were registered
        // earlier.
        list.add(item);
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; on any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainThreadHandler.post(runnable);
        }
    }

    public void onResult(int code, String data) {
        for (IMARSDKListener listener : listeners) {
            listener.onResult(code, data);
        }
    }

    public void onAuthResult(UToken authResult) {
        // A failed or null token keeps the previous server user ID, and listeners still receive
        // the token, even when it is null.
        if (authResult != null && authResult.isSuc()) {
            severUserID = authResult.getUserID();
        }
        for (IMARSDKListener listener : listeners) {
            listener.onAuthResult(authResult);
        }
    }

    public void onPayResult(int code, String data) {
        for (IMARSDKListener listener : listeners) {
            listener.onPayResult(code, data);
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

}
