/*
 * Robolectric tests for AppDataHelper's network, cache and device-id helpers, plus Config with
 * SpiritManager. One PortalStub on a free local port serves the whole class and is set as the
 * JVM's HTTP proxy, so the helpers' plain-HTTP requests reach it; it records request paths and
 * statistics queries, which each test clears first. Results arrive away from the test thread, so
 * tests poll with await or wait on a latch instead of checking on return.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.example.servicejar.common.dao.greendao.CateInfo;
import com.example.servicejar.spirit.SpiritManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class AppDataHelperTest {
	private static PortalStub portal;
	private Application app;

	@BeforeClass
	public static void startPortal() throws Exception {
		portal = new PortalStub(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.port()));
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The stub outlives each test, so its logs are emptied here to keep counts per test.
		portal.requests.clear();
		portal.stats.clear();
	}

	/**
	 * Polls every 20 ms and fails with "timed out" once 10 seconds pass without the condition
	 * holding.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Registers a package with the shadow PackageManager; flags 0 makes it a user app, and
	 * FLAG_SYSTEM marks a system app.
	 */
	private void install(String pkg, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Counts every broadcast the app has sent with the update action, across all runs so far.
	 */
	private long updates() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> AppDataHelper.AUTOCAPACITYACTION_UPDATE.equals(i.getAction())).count();
	}

	@Test
	public void autoCapacityStoresCategoriesOfUserApps() throws Exception {
		// notes is marked as a system app, so the expected two rows show that system apps are left
		// out even though the portal knows notes.
		install("com.example.chess", 0);
		install("com.example.racer", 0);
		install("com.example.notes", ApplicationInfo.FLAG_SYSTEM);
		// Runs twice and waits for the first and then the second update broadcast; still getting
		// two rows afterwards shows that a rerun overwrites rows by package name instead of adding
		// to them.
		for (int run = 1; run <= 2; run++) {
			AppDataHelper.autoCapacity(app);
			// Copied into a final local so the lambda can capture this run's count.
			final int expected = run;
			await(() -> updates() == expected);
		}
		List<CateInfo> rows = AdController.getDaoMaster(app).newSession().getCateInfoDao().loadAll();
		assertEquals(2, rows.size());
		Map<String, String> found = new HashMap<String, String>();
		for (CateInfo row : rows) {
			found.put(row.getPackageName(), row.getCategory() + "/" + row.getSubCate());
		}
		assertEquals("game/board", found.get("com.example.chess"));
		assertEquals("game/racing", found.get("com.example.racer"));
	}

	@Test
	public void recommendSavesAndHandsOnTheCatalogue() throws Exception {
		// A Vector because the callback adds from another thread.
		final List<ArrayList<RecommendInfo>> got = new Vector<ArrayList<RecommendInfo>>();
		AppDataHelper.recommend(app, list -> got.add(list));
		await(() -> !got.isEmpty());
		@SuppressWarnings("unchecked")
		List<RecommendInfo> saved = (List<RecommendInfo>) AppDataHelper.readObject(AppDataHelper.RECOMMEND_KEY, app);
		assertEquals(PortalStub.CATALOGUE.length, saved.size());
		for (int i = 0; i < saved.size(); i++) {
			String[] row = PortalStub.CATALOGUE[i];
			// One concatenated compare checks package, name and version together, in the portal's
			// order.
			assertEquals(row[0] + row[1] + row[5], saved.get(i).package_name + saved.get(i).name + saved.get(i).version_id);
			assertEquals(row[0], got.get(0).get(i).package_name);
		}
		// 13045760 is the sum of the three catalogue sizes, 2048000 + 512000 + 10485760, which the
		// portal reports as the app size.
		assertEquals("13045760", ((AppInfo) AppDataHelper.readObject(AppDataHelper.APP_KEY, app)).filesize);
	}

	@Test
	public void recommendRefusedCallsNothingAndSavesNothing() throws Exception {
		String url = AppDataHelper.recommend_url;
		// Points recommend at a path the portal answers with 404; the finally block restores the
		// URL even if an assertion fails.
		AppDataHelper.recommend_url = "http://portal.example/client/v2/gone?";
		try {
			final CountDownLatch latch = new CountDownLatch(1);
			AppDataHelper.recommend(app, list -> latch.countDown());
			// Waits until the request has reached the portal, then gives the callback 500 ms more,
			// in which it must not fire.
			await(() -> portal.requests.contains("/client/v2/gone"));
			assertFalse(latch.await(500, TimeUnit.MILLISECONDS));
		} finally {
			AppDataHelper.recommend_url = url;
		}
		assertNull(AppDataHelper.readObject(AppDataHelper.RECOMMEND_KEY, app));
		assertNull(AppDataHelper.readObject(AppDataHelper.APP_KEY, app));
	}

	@Test
	public void tongjiReportsTheMap() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", AppDataHelper.GAME_SPIRIT_CLICKED);
		// The space and & must survive the round trip, so the value has to be encoded and must not
		// split the query.
		map.put("name", "a b&c");
		AppDataHelper.tongji(app, map);
		await(() -> !portal.stats.isEmpty());
		// The test expects the constant to arrive as "1".
		assertEquals("1", portal.stats.get(0).get("type"));
		assertEquals("a b&c", portal.stats.get(0).get("name"));
	}

	@Test
	public void topCacheSavesTheAnswer() throws Exception {
		AppDataHelper.topCache(app, null);
		// Only the cache key is awaited; the text saved there is expected to be the portal's raw
		// JSON answer, matched field by field.
		await(() -> AppDataHelper.readObject(AppDataHelper.TOPCACHE_KEY, app) != null);
		String top = (String) AppDataHelper.readObject(AppDataHelper.TOPCACHE_KEY, app);
		for (String[] row : PortalStub.CATALOGUE) {
			assertTrue(top.contains("\"package_name\":\"" + row[0] + "\""));
		}
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		// A null active network means the device has no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Map<String, Object> map = new HashMap<String, Object>();
		AppDataHelper.autoCapacity(app);
		AppDataHelper.recommend(app, list -> {
		});
		AppDataHelper.tongji(app, map);
		AppDataHelper.topCache(app, null);
		AppDataHelper.sendGetInfo(app, null, map, 3);
		// The wait ends on the first statistics report, and by then exactly one request in total
		// must have arrived, so only one of the five calls is expected to send while offline, and
		// the top cache stays empty.
		await(() -> !portal.stats.isEmpty());
		assertEquals(1, portal.requests.size());
		assertNull(AppDataHelper.readObject(AppDataHelper.TOPCACHE_KEY, app));
	}

	@Test
	public void objectCacheRoundTrip() {
		// A key that was never saved reads back as null, not as an error.
		assertNull(AppDataHelper.readObject("never_saved", app));
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("k", 7);
		assertTrue(AppDataHelper.saveObject(map, AppDataHelper.DOWNLOADMAP_KEY, app));
		// Compared with map equality, since what is read back is a new object.
		assertEquals(map, AppDataHelper.readObject(AppDataHelper.DOWNLOADMAP_KEY, app));
	}

	@Test
	public void deviceIdHashesTheImei() {
		// Reading the IMEI requires READ_PHONE_STATE.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		String id = AppDataHelper.getDeviceId(app);
		// The id is expected as 32 uppercase hex digits.
		assertTrue(id.matches("[0-9A-F]{32}"));
		shadowOf(tm).setDeviceId("0000000000000000");
		String zero = AppDataHelper.getDeviceId(app);
		assertNotEquals(id, zero);
		shadowOf(tm).setDeviceId(null);
		// A missing IMEI is expected to give the same id as the all-zero IMEI.
		assertEquals(zero, AppDataHelper.getDeviceId(app));
	}

	@Test
	public void md5OfWholeString() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", AppDataHelper.getMD5Str("abc"));
		// The second case fixes which encoding non-ASCII text is hashed from.
		assertEquals("A7BAC2239FCDCB3A067903D8077C4A07", AppDataHelper.getMD5Str("中文"));
	}

	@Test
	public void spiritShownToday() {
		SpiritManager spirit = SpiritManager.getInstance(app);
		// With nothing stored, the time reads as 0, which is far from today.
		assertFalse(spirit.isShownToday());
		Config.setSpiritShowTime(app, System.currentTimeMillis());
		assertTrue(spirit.isShownToday());
		// Exactly 24 hours earlier falls on the previous local day, so the spirit is not shown
		// today.
		Config.setSpiritShowTime(app, System.currentTimeMillis() - 24L * 3600 * 1000);
		assertFalse(SpiritManager.getInstance(app).isShownToday());
	}
}
