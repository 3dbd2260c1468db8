/*
 * Thin wrapper that sends debug messages straight to Android's Log.d.
 */
package com.example.servicejar.common.util;

import android.util.Log;

public class SLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
