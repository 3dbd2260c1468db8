/*
 * Gives -1 when there is no active network or when the active one is not yet connected; otherwise
 * it returns ConnectivityManager's type constant, such as TYPE_WIFI or TYPE_MOBILE.
 */
package com.example.servicejar.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	/** 无可用网络返回-1，否则返回网络类型 */
	public static int getNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
