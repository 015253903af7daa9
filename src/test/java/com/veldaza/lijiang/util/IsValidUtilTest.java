package com.veldaza.lijiang.util;

import static com.veldaza.lijiang.util.IsValidUtil.isMailValid;
import static com.veldaza.lijiang.util.IsValidUtil.isPhoneNumberValid;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** IsValidUtil: the mobile number and mail checks of feedback and booking. */
public class IsValidUtilTest {

	@Test
	public void mobileIsElevenDigitsStarting13To19() {
		assertTrue(isPhoneNumberValid("13912345678"));
		assertTrue(isPhoneNumberValid("19800001111"));
		assertFalse(isPhoneNumberValid("12912345678"));
		assertFalse(isPhoneNumberValid("1391234567"));
		assertFalse(isPhoneNumberValid("139123456789"));
		assertFalse(isPhoneNumberValid("0888-5120001"));
		assertFalse(isPhoneNumberValid(""));
	}

	@Test
	public void mailNeedsNameAtDomainDotSuffix() {
		assertTrue(isMailValid("li@example.com"));
		assertTrue(isMailValid("li.lei+trip@mail.example.cn"));
		assertFalse(isMailValid("li@example"));
		assertFalse(isMailValid("li.example.com"));
		assertFalse(isMailValid("@example.com"));
		assertFalse(isMailValid("li@@example.com"));
		assertFalse(isMailValid(""));
	}
}
