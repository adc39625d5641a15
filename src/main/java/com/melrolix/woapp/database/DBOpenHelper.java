/*
 * Names the app's SQLite file at schema version 1 and creates its four tables the first time that
 * file is opened. CacheDao and SearchHistoryDao refer to their tables through the name constants
 * below.
 */
package com.melrolix.woapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	
	public static final String DBName="android_mobile_unicom_wo.db";
	public static final String CACHE_TAB="cache";
	public static final String HISTORYRECORD="historyrecord";
	public static final String HOTRECORD="hotrecord";
	
	public DBOpenHelper(Context context){
		super(context, DBName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+CACHE_TAB+" (id integer primary key autoincrement, userid varchar(128), cachetype varchar(64), cachedate varchar(20), jsoncontent text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+HISTORYRECORD+" (_id integer primary key autoincrement, userid varchar(128),content varchar(128),tag varchar(128))");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+HOTRECORD+" (_id integer primary key autoincrement, content varchar(128))");
		// This table's name is written inline rather than kept as a constant, so any query against
		// it must spell the name exactly this way.
		db.execSQL("CREATE TABLE unicommobile_push_messagerecord (id integer primary key autoincrement,  message_title varchar(200) , message_content varchar(200) , message_url varchar(200) , message_type varchar(10) , message_usermobile varchar(20) , message_date varchar(20), message_year varchar(20), message_month varchar(20) ) ");
	}

	/**
	 * With the version fixed at 1 in the constructor, this body runs no SQL. Raising the version
	 * alone would leave the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
