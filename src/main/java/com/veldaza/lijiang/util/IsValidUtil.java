/*
 * Checks phone numbers and e-mail addresses against fixed patterns. A null input gives false.
 */
package com.veldaza.lijiang.util;

import java.util.regex.Pattern;

/**
 * 输入校验工具类 <br>
 * 类名称：com.veldaza.lijiang.util.IsValidUtil
 */
public class IsValidUtil {

	/** 手机号码：1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern MAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isMailValid(String mail) {
		return mail != null && MAIL.matcher(mail).matches();
	}
}
