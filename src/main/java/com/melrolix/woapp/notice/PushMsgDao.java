/*
 * Reads and writes rows of unicommobile_push_messagerecord through DBOpenHelper. The insert and
 * delete methods each run one statement inside a transaction, and any exception is logged and
 * swallowed, so callers cannot tell whether a write succeeded. getPushMessageRecord returns the
 * rows matching a user, type, year and month, newest id first. It returns an empty list when
 * nothing matches or the query fails.
 */
package com.melrolix.woapp.notice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melrolix.woapp.database.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PushMsgDao {
	public final static String TAG = "PushMsgDao";

	private DBOpenHelper dbOpenHelper;

	public PushMsgDao(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * Year and month are stored as separate columns so getPushMessageRecord can filter on them.
	 */
	public void insertPushMessageRecord(PushMessageEntity pm) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL(
					"insert into unicommobile_push_messagerecord(message_title,message_content,message_url,message_type,message_usermobile,message_date,message_year,message_month)values(?,?,?,?,?,?,?,?)",
					new Object[] { pm.getTitle(), pm.getContent(), pm.getUrl(), pm.getMsgType(), pm.getUserMobile(),
							pm.getDate(), pm.getYear(), pm.getMonth() });
			// Reached only if execSQL did not throw. Otherwise endTransaction rolls the insert
			// back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "存储推送信息报错" + e.getMessage() + " message_title=" + pm.getTitle());
		} finally {
			db.endTransaction();
		}
	}

	public void deletePushMessageRecord(PushMessageEntity pm) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			// Deletes by id. Only entities read by getPushMessageRecord carry an id here.
			db.execSQL("delete from unicommobile_push_messagerecord where id=?", new Object[] { pm.getId() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "删除推送信息报错" + e.getMessage() + " message_title=" + pm.getTitle());
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Removes every row whose user mobile and type both match the given values.
	 */
	public void deleteAllPushMessageRecord(String phone,String type) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("delete from unicommobile_push_messagerecord where message_usermobile=? and message_type=?", new Object[] { phone,type });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "删除全部推送信息报错" + e.getMessage() + " message_phone=" + phone);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * All four arguments are bound as strings and compared for equality, so a row must match user,
	 * type, year and month to be returned.
	 */
	public List<PushMessageEntity> getPushMessageRecord(String userMobile, String type,String year,String month) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		List<PushMessageEntity> pmList = new ArrayList<PushMessageEntity>();
		try {
			// Year and month are not selected, so returned entities leave them unset.
			cursor = db.rawQuery(
					"select id,message_title,message_content,message_url,message_type,message_usermobile,message_date from unicommobile_push_messagerecord where message_usermobile=? and message_type=? and message_year=? and message_month=? order by id desc",
					new String[] { userMobile, type,year,month });
			while (cursor.moveToNext()) {
				PushMessageEntity pm = new PushMessageEntity();

				String message_id = cursor.getString(cursor.getColumnIndex("id"));
				String message_title = cursor.getString(cursor.getColumnIndex("message_title"));
				String message_content = cursor.getString(cursor.getColumnIndex("message_content"));
				String message_url = cursor.getString(cursor.getColumnIndex("message_url"));
				String message_type = cursor.getString(cursor.getColumnIndex("message_type"));
				String message_usermobile = cursor.getString(cursor.getColumnIndex("message_usermobile"));
				String message_date = cursor.getString(cursor.getColumnIndex("message_date"));

				pm.setId(message_id);
				pm.setTitle(message_title);
				pm.setContent(message_content);
				pm.setUrl(message_url);
				pm.setMsgType(message_type);
				pm.setUserMobile(message_usermobile);
				pm.setDate(message_date);
				pmList.add(pm);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "读取本地存储的消息报错：" + e.getMessage() + " userMobile=" + userMobile);
		} finally {
			// The cursor is closed in every case, including after a failed query.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return pmList;
	}

}
