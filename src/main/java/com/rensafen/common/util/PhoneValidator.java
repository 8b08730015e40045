/*
 * Static regex checks that return false for null before matching. Both use matches(), so the whole
 * string must fit: isNumeric accepts "0042" but rejects "" and "12a".
 */
package com.rensafen.common.util;

import java.util.regex.Pattern;

/**
 * 手机号、数字校验
 */
public class PhoneValidator {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    /**
     * 是否为手机号
     *
     * @param phone 号码
     * @return boolean
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 是否全为数字
     *
     * @param str 字符串
     * @return boolean
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
