/*
 * Keeps one shared instance that reports whether the stored spirit show time falls on today,
 * reading it through the most recently supplied Context.
 */
package com.example.servicejar.spirit;

import android.content.Context;

import com.example.servicejar.Config;
import com.example.servicejar.common.util.DateTimeUtils;

public class SpiritManager {
	private static final String TAG = SpiritManager.class.getSimpleName();
	private static Context mContext = null;
	private static SpiritManager instance = null;
	
	private SpiritManager(Context context){
		mContext = context;
	}
	
	public static SpiritManager getInstance(Context context){
		if(null == instance){
			instance = new SpiritManager(context);
		}else{
			// Later calls swap in the new Context, so isShownToday uses the newest caller's
			// Context.
			mContext = context;
		}
		return instance;
	}

	public boolean isShownToday() {
		return DateTimeUtils.isToday(Config.getSpiritShowTime(mContext));
	}
	
	
}
