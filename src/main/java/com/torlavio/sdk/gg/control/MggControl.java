/*
 * Ad control values read from the SDK parameters on every call, with no caching. The instance is
 * created lazily on first getInstance. Missing numeric keys give 0, and a missing or malformed
 * navigate list gives null.
 */
package com.torlavio.sdk.gg.control;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.log.Log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 广告控制参数，读取自SDK参数
 */
public class MggControl {

    private static MggControl instance;

    public static MggControl getInstance() {
        if (instance == null) {
            instance = new MggControl();
        }
        return instance;
    }

    /**
     * banner关闭后再次展示的间隔(秒)
     */
    public int getBannerCloseReload() {
        return getInt("MGG_BANNER_CLOSE_RELOAD");
    }

    /**
     * banner刷新间隔(秒)
     */
    public int getBannerUpdate() {
        return getInt("MGG_BANNER_UPDATE");
    }

    /**
     * 互推游戏列表：[{sort, pushGamePicture, pushGameUrl}]
     */
    public JSONArray getNavigateGameList() {
        String list = MARSDK.getInstance().getSDKParams().getString("MGG_NAVIGATE_GAME_LIST");
        // A missing key and text that is not a JSON array both give null; only the second is
        // logged.
        if (list == null) {
            return null;
        }
        try {
            return new JSONArray(list);
        } catch (JSONException e) {
            Log.e("MARSDK", "navigate game list is not json:" + list);
            return null;
        }
    }

    /**
     * A missing key becomes 0; a value that is not a number still throws NumberFormatException
     * from SDKParams.getInt.
     */
    private int getInt(String key) {
        Integer val = MARSDK.getInstance().getSDKParams().getInt(key);
        return val == null ? 0 : val;
    }

}
