// Stand-in for Umeng analytics (an analytics service, not available here): logs each event and its params.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventID, Map<String, String> params) {
        Log.d("MobclickAgent", "onEvent " + eventID + " " + params);
    }

}
