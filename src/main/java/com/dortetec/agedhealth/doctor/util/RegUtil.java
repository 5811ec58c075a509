/*
 * Checks input format for phone numbers and passwords.
 */
package com.dortetec.agedhealth.doctor.util;

/**
 * 输入校验
 */
public class RegUtil {

    /** 11 位大陆手机号 */
    public static boolean isMobileNumber(String phone) {
        // matches() requires the whole string: a 1, then 3 to 9, then nine digits, giving 11
        // digits in all.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 密码至少 6 位 */
    public static boolean isPwd(String pwd) {
        // Only length is checked; any characters are accepted.
        return pwd != null && pwd.length() >= 6;
    }
}
