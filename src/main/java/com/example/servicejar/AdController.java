/*
 * Opens servicejar.db once, on the first call, and hands every later caller that same DaoMaster;
 * synchronized so two racing first calls cannot open the file twice.
 */
package com.example.servicejar;

import android.content.Context;

import com.example.servicejar.common.dao.greendao.DaoMaster;

public class AdController {
	private static DaoMaster daoMaster = null;

	public static synchronized DaoMaster getDaoMaster(Context context) {
		if (null == daoMaster) {
			DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(
					context.getApplicationContext(), "servicejar.db");
			daoMaster = new DaoMaster(helper.getWritableDb());
		}
		return daoMaster;
	}
}
