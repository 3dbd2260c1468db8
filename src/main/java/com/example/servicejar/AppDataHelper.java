package com.example.servicejar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.example.servicejar.common.dao.greendao.CateInfo;
import com.example.servicejar.common.dao.greendao.CateInfoDao;
import com.example.servicejar.common.util.NetUtils;
import com.example.servicejar.common.util.SLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataHelper {

	public static final int GAME_SPIRIT_CLICKED = 1;
	public static final int GAME_HALL_CLICKED = 3;
	public static final int GAME_CLEAN_MEMORY_CLICKED = 5;
	public static final int GAME_SPIRIT_DISPLAY = 7;
	public static final int GAME_DOWNLOAD_COMPLETE = 12;
	public static final int GAME_TOP_CLICKED = 14;
	public static final int GAME_ACTIVE = 15;

	public static final int GAME_INSTALL_COMPLETE = 16;

	public static final int GAME_RECOMMEND_CLICKED = 17;
	
	public static final int GAME_TABLE_SHOW = 19;
	public static final int GAME_TABLE_CLICKED = 20;
	
	public static final int GAME_SCREEN_SHOW = 24;
	public static final int GAME_SCREEN_CLICKED = 25;
	
	public static final int APPLY_SHOW = 32;
	public static final int APPLY_CLICKED = 33;
	public static final int GAME_CLOSE = 34;
	public static final int APPLY_CLOSE = 35;

	// 这里定义接口url
	public static String auto_capacity_actual_url = "http://apitest.service.example/dh3g/app/categorypackagegame?from=spirit_bestlist";

	public static final String game_spirit_click = "http://portal.example/client/v2/spiritstat?";

	// 灵精推荐请求接口
	public static String recommend_url = "http://portal.example/client/v2/SpiritBestList?";
	public static String downloading_url = "http://portal.example/client/v2/down?";

	/** 大厅下载 */
	public static String hall_downloading_url = "http://portal.example/client/v2/spiritToHall?";
	/** 应用下载统计 **/
	public static String app_download_statistics_url = "http://apitest.service.example/dh3g/default/index?name=appdown&";

	// topcache地址
	public static String default_top_cache_url = "http://portal.example/client/v2/appTopAll?";
	public static String RECOMMEND_KEY = "recommend_key";

	public static String DOWNLOAD_KEY = "download_key";

	public static String APP_KEY = "app_key";
	
	public static String DOWNLOADMAP_KEY = "downloadmap_key";

	public static String AUTOCAPACITYACTION_ADD = "AutoCapacity_Add";
	public static String AUTOCAPACITYACTION_UPDATE = "AutoCapacity_update";
	public static String SHOW_FLOATING = "com.jalvaza.sf";
	public static String TABLE_DATA_UPDATE = "table_data_update";
	public static String ON_OFF_UPDATE = "on_off_update";
	public static String PACKAGE_ADD_OR_DELETE = "package_add_or_delete";
	public static String TOPCACHE_KEY = "topcache_key";

	/** HTTP 请求类型 POST */
	private static void sendPostInfo(final Context context,
			final ICondition condition, final ArrayList<String> list,
			final int type) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					result = ApiClient.http_post(context, switchURL(type), list);
				} catch (Exception e) {
					e.printStackTrace();
					if (condition != null) {
						Message msg = Message.obtain();
						msg.arg1 = type;
						msg.what = -1;
						msg.obj = "err";
						condition.doErrWork();
					}
					return;
				}
				if (result == null) { // 请求失败
					if (condition != null) {
						Message msg = Message.obtain();
						msg.arg1 = type;
						msg.what = -1;
						msg.obj = "err";
						condition.doErrWork();
					}
				} else {
					if (!result.equals("err")) { // 请求成功
						condition.doWork(result, type);
					} else {
						if (condition != null) {
							Message msg = Message.obtain();
							msg.arg1 = type;
							msg.what = -1;
							msg.obj = "err";
							condition.doErrWork();
						}
					}
				}
			}
		}.start();

	}

	/* 自动加壳 */
	public static void autoCapacity(final Context context) {
		ArrayList<String> list = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(0);
		int k = apps.size();
		for (int i = 0; i < k; i++) {
			PackageInfo p = apps.get(i);
			if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				list.add(p.packageName);
			}
		}

		ICondition condition = new ICondition() {
			@Override
			public void doWork(String result, int type) {
				SLog.d("CoreService", result);
				try {
					parserJson(result, context, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				context.sendBroadcast(new Intent(AUTOCAPACITYACTION_UPDATE));
			}

			@Override
			public void doErrWork() {

			}
		};
		if (NetUtils.getNetworkStatus(context) == -1) {
			return;
		}
		sendPostInfo(context, condition, list, 1);
	}

	// 获得设备唯一标识的MD5值
	public static String getDeviceId(Context context) {

		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (imei == null || "".equals(imei)) {
			imei = "0000000000000000";
		}
		StringBuffer sbID = new StringBuffer();
		sbID.append(imei);
		sbID.append(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID));

		// WLAN MAC Address string
		sbID.append(((WifiManager) context
				.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
				.getMacAddress());
		// Android BUILD
		sbID.append(Build.BOARD).append(Build.BRAND).append(Build.CPU_ABI)
				.append(Build.DEVICE);
		sbID.append(Build.DISPLAY).append(Build.HOST).append(Build.ID)
				.append(Build.MANUFACTURER);
		sbID.append(Build.MODEL).append(Build.PRODUCT).append(Build.TAGS)
				.append(Build.TYPE).append(Build.USER);
		return getMD5Str(sbID.toString());
	}

	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		messageDigest.update(str.getBytes());
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString().toUpperCase();
	}

	/** 保存文件是否存在 */
	private static boolean isExistDataCache(String cachefilename, Context context) {
		boolean exist = false;
		File data = context.getFileStreamPath(cachefilename);
		if (data.exists()){
			exist = true;
		}
		return exist;
	}

	public static Object parserJson(String jsons, Context context,
			int type) {
		Object obj = null;
		if (type == 1) {
			try {
				CateInfoDao dao = AdController.getDaoMaster(context)
						.newSession().getCateInfoDao();
				JSONObject json = new JSONObject(jsons);
				JSONArray array = json.getJSONArray("data");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						CateInfo cateInfo = new CateInfo();
						JSONObject subJson = array.getJSONObject(i);
						String pkg = subJson.getString("p");
						cateInfo.setCategory(subJson.getString("c"));
						cateInfo.setSubCate(subJson.optString("c2", ""));
						cateInfo.setPackageName(pkg);
						dao.insertOrReplace(cateInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			try {
				JSONObject json = new JSONObject(jsons);
				JSONObject appJson = json.optJSONObject("app");
				if (appJson != null) {
					AppInfo appInfo = new AppInfo();
					appInfo.desc = appJson.getString("desc");
					appInfo.url = appJson.getString("url");
					appInfo.filesize = appJson.getString("filesize");
					saveObject(appInfo, APP_KEY, context);
				}
				JSONArray array = json.getJSONArray("data");
				if (array != null && array.length() > 0) {
					List<RecommendInfo> list = new ArrayList<RecommendInfo>();
					obj = list;
					for (int i = 0; i < array.length(); i++) {
						RecommendInfo recomInfo = new RecommendInfo();
						JSONObject subJson = array.getJSONObject(i);
						recomInfo.id = subJson.getString("id");
						recomInfo.name = subJson.getString("name");
						recomInfo.package_name = subJson
								.getString("package_name");
						recomInfo.iconurl = subJson.getString("iconurl");
						recomInfo.category = subJson.getString("category");
						recomInfo.filesize = subJson.getString("filesize");
						recomInfo.version_id = subJson.getString("version_id");
						list.add(recomInfo);
					}
					saveObject((Serializable) list, RECOMMEND_KEY, context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static Serializable readObject(String cachekey, Context context) {
		if (!isExistDataCache(cachekey, context))
			return null;
		Serializable readObject = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(cachekey);
			ois = new ObjectInputStream(fis);
			readObject = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 有可能反序列化失败
			if (e instanceof InvalidClassException) {
				File data = context.getFileStreamPath(cachekey);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return readObject;
	}
	
	public static void recommend(final Context context, final CallBack back) {
		ICondition condition = new ICondition() {
			@Override
			public void doWork(String result, int type) {
				@SuppressWarnings("unchecked")
				ArrayList<RecommendInfo> list = (ArrayList<RecommendInfo>) AppDataHelper.parserJson(
						result, context, type);
				if (list != null) {
					back.callBack(list);
				}
			}

			@Override
			public void doErrWork() {

			}
		};
		if (NetUtils.getNetworkStatus(context) == -1) {
			return;
		}
		sendGetInfo(context, condition, null, 2);
	}

	public static boolean saveObject(Serializable ser, String file,
			Context context) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/** HTTP 请求类型 GET */
	public static void sendGetInfo(final Context context,
			final ICondition condition, final Map<String, Object> map,
			final int type) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					result = ApiClient.http_get(context,
							ApiClient.makeURL(AppDataHelper.switchURL(type), map));
				} catch (Exception e) {
					e.printStackTrace();
					if (condition != null) {
						Message msg = Message.obtain();
						msg.arg1 = type;
						msg.what = -1;
						msg.obj = "err";
						condition.doErrWork();
					}
					return;
				}
				if (result == null) { // 请求失败
					if (condition != null) {
						Message msg = Message.obtain();
						msg.arg1 = type;
						msg.what = -1;
						msg.obj = "err";
						condition.doErrWork();
					}
				} else {
					if (!result.equals("err")) { // 请求成功

						if (condition != null) {
							condition.doWork(result, type);
						}
					} else {
						if (condition != null) {
							Message msg = Message.obtain();
							msg.arg1 = type;
							msg.what = -1;
							msg.obj = "err";
							condition.doErrWork();
						}
					}
				}
			}
		}.start();
	}

	public static String switchURL(int type) {
		String url = "";
		switch (type) {
		case 1:
			url = auto_capacity_actual_url;
			break;
		case 2:
			url = recommend_url;
			break;
		case 3:
			url = game_spirit_click;
			break;
		case 4:
			url = app_download_statistics_url;
			break;
		case 6:
			url = default_top_cache_url;
		default:
			break;
		}
		return url;
	}

	public static void tongji(final Context context, final Map<String, Object> map) {
		if (NetUtils.getNetworkStatus(context) == -1) {
			return;
		}
		sendGetInfo(context, null, map, 3);
	}

	public static void topCache(final Context context, CallBack back) {
		ICondition condition = new ICondition() {

			@Override
			public void doWork(String result, int type) {
				saveObject(result, TOPCACHE_KEY, context);
			}

			@Override
			public void doErrWork() {

			}
		};
		if (NetUtils.getNetworkStatus(context) == -1) {
			return;
		}
		sendGetInfo(context, condition, null, 6);
	}
}
