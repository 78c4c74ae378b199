package com.gghl.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the gghl wheel-view library's date check (not served by any registry).
 */
public final class DateFormatUtils {

	private DateFormatUtils() {
	}

	/** True when text is a real date in the given pattern, e.g. "2015-02-28" for "yyyy-MM-dd". */
	public static boolean isValidDate(String text, String pattern) {
		if (text == null || text.length() == 0) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
