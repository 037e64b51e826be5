package com.brivotra.utils;

import java.util.List;

public class StringUtils {

	/** True for a null or empty list. */
	public static boolean isList(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** True for null, "" or the text "null". */
	public static boolean isEmpty(String str) {
		// The text "null" is refused along with null and "", so a user name typed as "null" counts
		// as missing.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/** True for a CJK ideograph. */
	public static boolean isChinese(char c) {
		// Takes one char, so an ideograph stored as a surrogate pair is never reported as HAN.
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}
}
