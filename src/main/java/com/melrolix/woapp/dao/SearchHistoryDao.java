/*
 * Keeps each user's search terms in historyrecord, grouped by a tag. Entering a term again moves
 * it to the newest position. getHistotyData returns terms newest first, ordered by descending _id.
 * getHistotyLikeData offers prefix matches. One lazy instance shares a DBOpenHelper and reassigns
 * the database field on each call.
 */
package com.melrolix.woapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melrolix.woapp.database.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

	private SQLiteDatabase database;
	private DBOpenHelper dbOpenHelper;
	private static SearchHistoryDao dao;

	private SearchHistoryDao(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * Creates the instance on the first call. It returns null while the last opened database is
	 * inside a transaction.
	 */
	public static SearchHistoryDao getInstance(Context context) {

		if (dao == null) {
			dao = new SearchHistoryDao(context);
		} else if (dao != null && dao.database != null) {
			if (dao.database.inTransaction() && dao.database.inTransaction()) {
				return null;
			}
		}
		return dao;
	}

	/**
	 * The delete and the insert share one transaction. A repeated term therefore gets a new,
	 * higher _id and sorts first when read back. Any exception skips setTransactionSuccessful, so
	 * endTransaction rolls back both statements. Empty or null content writes nothing.
	 */
	public void insertIntoHistory(String userId, String content, String tag) {
		if (!TextUtils.isEmpty(content)) {
			try {
				database = dbOpenHelper.getWritableDatabase();
				database.beginTransaction();
				List<String> list = getHistotyData(userId, tag);
				if (list.contains(content)) {
					database.execSQL("delete from "
							+ DBOpenHelper.HISTORYRECORD
							+ " where userid = ? and  content= ? and tag = ?",
							new String[] { userId, content, tag });
				}
				database.execSQL("insert into "
						+ DBOpenHelper.HISTORYRECORD
						+ "(userid,content,tag) values(?,?,?)",
						new Object[] { userId, content, tag });
				database.setTransactionSuccessful();
			} catch (Exception e) {
			}
			database.endTransaction();
		}
	}

	public List<String> getHistotyData(String userid, String tag) {
		List<String> list = new ArrayList<String>();
		database = dbOpenHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select * from "+DBOpenHelper.HISTORYRECORD+" where userid=? and tag=? order by _id desc", new String[] { userid, tag});
		while (cursor.moveToNext()) {
			String columnName=cursor.getString(cursor.getColumnIndex("content"));
			list.add(columnName);
		}
		cursor.close();

		return list;
	}
	
	/**
	 * Appending "%" makes this a prefix match: "ph" matches "phone" but not "iphone". A % or _
	 * inside keyWord also acts as a LIKE wildcard. No ORDER BY clause is given, so result order is
	 * not defined.
	 */
	public List<String> getHistotyLikeData(String userid,String keyWord,String tag){
		List<String> list = new ArrayList<String>();
		database = dbOpenHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select * from "+DBOpenHelper.HISTORYRECORD+" where userid=? and tag=? and content  like ?", new String[] { userid, tag,keyWord+"%"});
		while (cursor.moveToNext()) {
			String columnName=cursor.getString(cursor.getColumnIndex("content"));
			list.add(columnName);
		}
		cursor.close();

		return list;
	}
	
	/**
	 * Removes the user's history for every tag, not just one.
	 */
	public void deleteAllHistoty(String userid){
		database = dbOpenHelper.getWritableDatabase();
		database.beginTransaction();
		database.execSQL("delete from "
				+ DBOpenHelper.HISTORYRECORD
				+ " where userid=?",
				new String[] { userid });
		database.setTransactionSuccessful();
		database.endTransaction();
	}

}
