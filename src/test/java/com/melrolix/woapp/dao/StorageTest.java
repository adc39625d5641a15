/*
 * Robolectric tests of the app's own database through SearchHistoryDao and CacheDao singletons
 * bound to the application context. Search history is inserted per user and type, read back newest
 * first, and cleared per user. A cache row is stored and then read back by user and key.
 */
package com.melrolix.woapp.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own database (DBOpenHelper): search history and the cache rows the screens show first. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void searchHistoryIsKeptPerTypeAndCleared() {
		SearchHistoryDao dao = SearchHistoryDao.getInstance(context);
		dao.insertIntoHistory("0", "手机", "商品");
		dao.insertIntoHistory("0", "流量", "商品");
		dao.insertIntoHistory("0", "小店", "店铺");

		// Entries come back newest first and filtered by type: inserting 手机 then 流量 gives [流量,
		// 手机], and the 店铺 entry is kept separately.
		assertEquals(Arrays.asList("流量", "手机"), dao.getHistotyData("0", "商品"));
		assertEquals(Arrays.asList("小店"), dao.getHistotyData("0", "店铺"));

		// Deleting takes only the first argument, so it clears every type for that user at once.
		dao.deleteAllHistoty("0");
		assertTrue(dao.getHistotyData("0", "商品").isEmpty());
	}

	@Test
	public void cacheRowIsStoredAndReturned() {
		CacheDao dao = CacheDao.getInstance(context);
		dao.insert("0", "HOME", "{\"code\":\"0000\"}");
		// The stored JSON text comes back unchanged; null is passed as the third argument.
		assertEquals("{\"code\":\"0000\"}", dao.getData("0", "HOME", null));
	}
}
