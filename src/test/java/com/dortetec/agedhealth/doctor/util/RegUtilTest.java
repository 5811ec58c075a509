package com.dortetec.agedhealth.doctor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegUtilTest {

    @Test
    public void mobileNumbersAndPasswords() {
        assertTrue(RegUtil.isMobileNumber("13800000000"));
        assertTrue(RegUtil.isMobileNumber("19912345678"));
        for (String bad : new String[]{null, "", "1380000000", "138000000000", "12800000000", "23800000000",
                "1380000000a", " 13800000000"}) {
            assertFalse(bad, RegUtil.isMobileNumber(bad));
        }
        assertTrue(RegUtil.isPwd("123456"));
        assertFalse(RegUtil.isPwd("12345"));
        assertFalse(RegUtil.isPwd(null));
    }
}
