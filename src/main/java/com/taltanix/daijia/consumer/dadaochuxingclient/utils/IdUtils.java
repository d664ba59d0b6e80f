/*
 * Validates 18-character mainland ID numbers in three steps: pattern, then birth date, then
 * checksum. It returns false at the first step that fails.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验（GB 11643-1999，18 位）
 */
public class IdUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 17 位数字（首位非 0，第 7~14 位为 1900 年到今天的有效出生日期）加 1 位校验码：
     * 前 17 位按权 WEIGHTS 求和，模 11 的余数在 CHECK_CODES 中对应校验码（x 与 X 同）
     */
    public static boolean isIdNum(String id) {
        if (id == null || !id.matches("[1-9]\\d{16}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing makes an impossible date such as the 30th of February throw
        // ParseException instead of rolling into the next month.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Worked case: a weighted sum of 24 gives 24 % 11 = 2, and CHECK_CODES.charAt(2) is 'X'.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
