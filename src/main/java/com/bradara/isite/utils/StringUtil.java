package com.bradara.isite.utils;

import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * A mainland mobile number: 11 digits starting with 13, 14, 15, 17 or 18.
	 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		return Pattern.matches("^1[34578]\\d{9}$", mobiles);
	}
}
