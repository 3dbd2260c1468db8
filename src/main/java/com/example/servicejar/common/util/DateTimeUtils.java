/*
 * Compares year and day of year in the device's default time zone, so 23:59 and 00:01 of the next
 * day count as different days.
 */
package com.example.servicejar.common.util;

import java.util.Calendar;

public class DateTimeUtils {

	/** time是否在本地日历的今天 */
	public static boolean isToday(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}
}
