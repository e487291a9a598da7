package com.branerex.buildcloud.util;

import java.util.regex.Pattern;

/**
 * Checks the phone numbers, passwords and e-mail addresses users type in.
 */
public class ValidateUtil {

	/** A mainland mobile number: 11 digits starting with 1. */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** Letters, digits and underscores, neither starting nor ending with an underscore. */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9](?:[A-Za-z0-9_]*[A-Za-z0-9])?$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * Same as isPhoneNumber.
	 */
	public static boolean isPhoneValid(String phone) {
		return isPhoneNumber(phone);
	}

	public static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	/**
	 * Same as isValidPassword.
	 */
	public static boolean isPasswordValid(String password) {
		return isValidPassword(password);
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
