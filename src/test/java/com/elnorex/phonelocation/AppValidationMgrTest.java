/*
 * Table-style checks of both validators: valid mainland numbers; numbers that break the prefix,
 * length, digit or leading-space rules; and strings with or without characters other than ASCII
 * letters and digits.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnorex.phonelocation.util.AppValidationMgr;

import org.junit.Test;

public class AppValidationMgrTest extends AppTestBase {

    @Test
    public void phoneNumbers() {
        assertTrue(AppValidationMgr.isPhone("13800000000"));
        assertTrue(AppValidationMgr.isPhone("19912345678"));
        // Each bad value is also the assertion message, so a failure names its input.
        for (String bad : new String[]{null, "", "12800000000", "23800000000", "1380000000", "138000000000",
                "1380000000a", " 13800000000", "+8613800000000"}) {
            assertFalse(bad, AppValidationMgr.isPhone(bad));
        }
    }

    @Test
    public void specialCharacters() {
        assertFalse(AppValidationMgr.hasSpecialCharacter("abcXYZ0189"));
        assertFalse(AppValidationMgr.hasSpecialCharacter(""));
        for (String bad : new String[]{"abc 123", "abc_123", "密码abc1", "abc-1", "abc\n1"}) {
            assertTrue(bad, AppValidationMgr.hasSpecialCharacter(bad));
        }
    }
}
