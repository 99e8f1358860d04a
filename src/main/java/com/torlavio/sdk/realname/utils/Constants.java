/*
 * Enums naming the real-name path (channel or default) and the kind of channel result.
 */
package com.torlavio.sdk.realname.utils;

public class Constants {

    public enum RealNameType {
        CHANNEL,    //渠道实名
        DEFAULT     //默认实名
    }

    public enum RealNameResultType {
        UI_RESULT,      //渠道实名界面结果
        QUEYR_RESULT    //渠道实名查询结果
    }

}
