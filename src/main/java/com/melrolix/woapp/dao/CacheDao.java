/*
 * Stores and reads JSON text in the cache table, keyed by a user id and a cache type. Each insert
 * first deletes any rows for that pair, so a new write replaces the old entry. A single lazily
 * created instance holds one DBOpenHelper. Every method reassigns the database field from that
 * helper before running its SQL, so closeDB closes whichever handle was opened last. The short
 * overloads use "0" as the user id.
 */
package com.melrolix.woapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melrolix.woapp.database.DBOpenHelper;
import com.melrolix.woapp.utils.DateTool;

public class CacheDao {

	private SQLiteDatabase database;
	private DBOpenHelper dbOpenHelper;
	private static CacheDao dao;

	private CacheDao(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * Creates the shared instance on the first call; later calls ignore their context. It returns
	 * null while the last opened database is inside a transaction, so callers must be ready for
	 * null.
	 */
	public static CacheDao getInstance(Context context) {

		if (dao == null) {
			dao = new CacheDao(context);
		} else if (dao.database != null && dao != null) {
			if (dao.database.inTransaction() && dao.database.inTransaction()) {
				return null;
			}
		}
		return dao;
	}

	/**
	 * The delete runs in its own transaction before the insert. An empty or null json_str
	 * therefore clears the entry without writing a new one. A non-empty value is stored with
	 * today's date in yyyy-MM-dd form, which getData can filter on.
	 */
	public void insert(String userid, String type, String json_str) {
		delete(userid, type);
		if (!TextUtils.isEmpty(json_str)) {
			database = dbOpenHelper.getWritableDatabase();
			database.beginTransaction();
			database.execSQL(
					"insert into cache(userid,cachetype,cachedate,jsoncontent) values(?,?,?,?)",
					new Object[] { userid, type,
							DateTool.getDateTime("yyyy-MM-dd"), json_str });
			database.setTransactionSuccessful();
			database.endTransaction();
		}

	}

	public void insert(String type, String content) {
		insert("0", type, content);
	}

	public void delete(String type) {
		delete("0", type);
	}

	/**
	 * Matches on both columns, so rows of other types for the same user stay.
	 */
	public void delete(String userid, String type) {
		database = dbOpenHelper.getWritableDatabase();
		database.beginTransaction();
		database.execSQL("delete from cache where userid=? and cachetype=?",
				new String[] { userid, type });
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	public void deleteAll(String userid, String type) {
		database = dbOpenHelper.getWritableDatabase();
		database.beginTransaction();
		database.execSQL("delete from cache where userid=? and cachetype=?",
				new String[] { userid, type });
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Only the first matching row is read. Column index 4 is jsoncontent, given the table's column
	 * order: id, userid, cachetype, cachedate, jsoncontent. An empty or null date drops the date
	 * condition. No match returns "".
	 */
	public String getData(String userid, String type, String date) {
		StringBuffer sb = new StringBuffer();
		database = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		if (!TextUtils.isEmpty(date)) {
			cursor = database.query(DBOpenHelper.CACHE_TAB, null,
					"userid=? and cachetype=? and cachedate=?", new String[] {
							userid, type, date }, null, null, null);
		} else {
			cursor = database.query(DBOpenHelper.CACHE_TAB, null,
					"userid=? and cachetype=?", new String[] { userid, type },
					null, null, null);
		}
		if (cursor.moveToNext()) {
			String content=cursor.getString(4);
			sb.append(content);
		}
		cursor.close();
		return sb.toString();
	}

	public String getData(String type) {
		return getData("0",type, null);
	}

	/**
	 * count(*) yields exactly one row, so the loop reads that single value. It is returned widened
	 * from int to long.
	 */
	public long getCount(String userid, String type) {
		int count = 0;
		database = dbOpenHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select count(*) from cache where userid=? and cachetype=?",
				new String[] { userid, type });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		return count;
	}

	/**
	 * Closes the most recently opened handle and then the helper itself.
	 */
	public void closeDB() {
		if (database != null) {
			database.close();
		}
		if (dbOpenHelper != null) {
			dbOpenHelper.close();
		}
	}
}
