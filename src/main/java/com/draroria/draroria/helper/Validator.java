/*
 * Static text checks: the email and phone checks return false for null, and they match the trimmed
 * text against the platform patterns, so leading or trailing spaces never fail them.
 */
package com.draroria.draroria.helper;

import android.util.Patterns;

public class Validator
{
	/** Null counts as empty. */
	public static boolean isEmptyString(String text)
	{
		return text == null || text.trim().length() == 0;
	}
	
	public static boolean isEmailAddress(String text)
	{
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
	}
	
	public static boolean isPhoneNumber(String text)
	{
		return text != null && Patterns.PHONE.matcher(text.trim()).matches();
	}
}
