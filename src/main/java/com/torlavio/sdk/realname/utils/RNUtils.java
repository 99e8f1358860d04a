/*
 * Computes age in whole years from the birth date inside an ID card number.
 */
package com.torlavio.sdk.realname.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class RNUtils {

    /**
     * 根据18位身份证号中的出生日期，计算到time时的周岁
     */
    public static int getAgeByIdCard(String idCard, long time) {
        // Digits 6–9 are the birth year, 10–11 the month and 12–13 the day, so the number needs at
        // least 14 digits.
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        now.setTimeInMillis(time);
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // The age drops by one when the birthday has not yet come this year: born year 2000, month
        // 5, day 20, with time falling in year 2018, month 3, gives 18 − 1 = 17.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

}
