/*
 * Phone number checks; all three public methods share one pattern.
 */
package com.pelnolor.tool;

/**
 * 格式校验.
 */
public class RegexUtil {

	/** 11位手机号码, 以1开头. */
	public static boolean isMobileNumber(String text) {
		// null gives false; String.matches must match the whole text, so 12 digits or a leading
		// space fail.
		return text != null && text.matches("^1\\d{10}$");
	}

	public static boolean isPhoneNumber(String text) {
		return isMobileNumber(text);
	}

	/** 用户名即手机号码. */
	public static boolean isValidUserName(String text) {
		return isMobileNumber(text);
	}
}
