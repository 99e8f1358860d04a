/*
 * Snapshot of one online reply from the server, parsed from JSON in the constructor.
 */
package com.torlavio.sdk.realname.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的在线信息
 */
public class OnlineInfo {

    private String sessionID;
    private int dayTotalTime;       //当天累计在线时长(秒)
    private boolean gameTime;       //当前是否为未成年人可游戏时间
    private String gameTimeText;    //未成年人可游戏时间说明
    private int monthTotalPay;      //当月累计充值(元)

    /**
     * Every key is required: a missing or mistyped one throws JSONException and no object is made.
     * gameTime is read from the key atNight, and its text from isNight.
     */
    public OnlineInfo(JSONObject json) throws JSONException {
        sessionID = json.getString("sessionID");
        dayTotalTime = json.getInt("dayTotalTime");
        gameTime = json.getBoolean("atNight");
        gameTimeText = json.getString("isNight");
        monthTotalPay = json.getInt("monthTotalPay");
    }

    public String getSessionID() {
        return sessionID;
    }

    public int getDayTotalTime() {
        return dayTotalTime;
    }

    public boolean isGameTime() {
        return gameTime;
    }

    public String getGameTimeText() {
        return gameTimeText;
    }

    public int getMonthTotalPay() {
        return monthTotalPay;
    }

}
