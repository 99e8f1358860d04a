/*
 * Real-name record parsed from a server JSON reply, holding the ID card, the server time in
 * milliseconds and pi.
 */
package com.torlavio.sdk.realname.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的实名信息
 */
public class RealNameInfo {

    private String idCard;
    private long time;      //服务器时间(毫秒)
    private String pi;

    /**
     * All three keys are required: a missing key or wrong type throws JSONException, which
     * URNRequest.realName turns into onRealNameFailed.
     */
    public RealNameInfo(JSONObject json) throws JSONException {
        idCard = json.getString("idCard");
        time = json.getLong("time");
        pi = json.getString("pi");
    }

    public String getIdCard() {
        return idCard;
    }

    public long getTime() {
        return time;
    }

    public String getPi() {
        return pi;
    }

}
