/*
 * Keeps the spirit's last display time, in milliseconds, in the private servicejar_config
 * preferences.
 */
package com.example.servicejar;

import android.content.Context;

public class Config {
	private static final String PREFS_NAME = "servicejar_config";
	private static final String SPIRIT_SHOW_TIME = "spirit_show_time";

	/** 灵精上次显示的时间(ms)，从未显示为0 */
	public static long getSpiritShowTime(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getLong(SPIRIT_SHOW_TIME, 0);
	}

	public static void setSpiritShowTime(Context context, long time) {
		// apply() writes to disk asynchronously but updates the in-memory value at once, so an
		// immediate getSpiritShowTime already sees the new time.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putLong(SPIRIT_SHOW_TIME, time).apply();
	}
}
