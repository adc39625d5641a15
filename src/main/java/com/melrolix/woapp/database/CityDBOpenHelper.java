/*
 * Fixes the file name and version that SQLiteOpenHelper opens; the version 1 passed to super is
 * the value the copied file's user_version is compared with on open, which decides whether
 * onCreate or onUpgrade runs on it.
 */
package com.melrolix.woapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The province and city database. App.onCreate copies it from R.raw.wo on the first start; that
 * file carries user_version 1, this helper's version, so it is opened as it is. onCreate only runs
 * when the copy is missing and then gives empty tables of the same shape. city.province_code
 * holds the province_id of its province.
 */
public class CityDBOpenHelper extends SQLiteOpenHelper {

	public static final String DBName = "android_mobile_unicom_wo_city.db";

	public CityDBOpenHelper(Context context) {
		super(context, DBName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run against a file that already has the tables without failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS province (province_id integer primary key, province_name varchar(50), province_code varchar(20))");
		db.execSQL("CREATE TABLE IF NOT EXISTS city (city_id integer primary key, city_name varchar(50), city_code varchar(20), province_code varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
