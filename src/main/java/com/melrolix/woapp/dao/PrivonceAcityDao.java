/*
 * Gives read-only lookups over the province and city tables of the database opened by
 * CityDBOpenHelper. It can list all provinces, list the cities under one province code, and
 * convert between names and codes. A province has both a province_id and a province_code. getcity
 * matches city.province_code against its argument, while ceshi joins city.province_code to
 * province.province_id. List results come as maps of parallel lists, where the same index in every
 * list describes one row. As with the other DAOs, one lazy instance holds the helper and reassigns
 * the database field on each call.
 */
package com.melrolix.woapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melrolix.woapp.database.CityDBOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivonceAcityDao {
	
	private SQLiteDatabase database;
	private  CityDBOpenHelper  dbOpenHelper;
	private static PrivonceAcityDao dao;
	
	private PrivonceAcityDao(Context context){
		dbOpenHelper=new CityDBOpenHelper(context);
	}
	
	/**
	 * Creates the single instance on the first call. It returns null while the last opened
	 * database is inside a transaction.
	 */
	public static PrivonceAcityDao getInstance(Context context){
		
		 if(dao==null){
			 dao=new PrivonceAcityDao(context);
		 }else if(dao!=null&& dao.database!=null){
			 if(dao.database.inTransaction()&&dao.database.inTransaction()){
				 return null;
			 }
		 }
		return dao;
	}
	
	/**
	 * For each province name, logs how many city rows join to it through province_id =
	 * city.province_code. Nothing is returned.
	 */
	public void ceshi(){
		database=dbOpenHelper.getReadableDatabase();
		
		String sql="select province.province_name as province_name ,count(city.city_id) as province_count from province,city where province.province_id = city.province_code group by province.province_name";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String name=cursor.getString(cursor.getColumnIndex("province_name"));
				String num=cursor.getString(cursor.getColumnIndex("province_count"));
				Log.i("测试", "name:"+name+" num:"+num);
			}
		
	}
	
	/**
	 * 通过provincecode查询city
	 * @param provincecode
	 * @return
	 */
	public Map<String, List<String>> getcity(String provincecode){
		
		// Both lists are filled in the same loop, so index i in "cityNmae" and "cityCode" belongs
		// to one city. An unknown province code gives two empty lists rather than null.
		Map<String,List<String>> map=new HashMap<String, List<String>>();
		List<String> cityNmae=new ArrayList<String>();
		List<String> cityCode=new ArrayList<String>();
		database=dbOpenHelper.getReadableDatabase();
		
		Cursor cursor= database.query(
				"city", null,"province_code=?",
				new String[] { provincecode }, null, null, null);
		while (cursor.moveToNext()) {
			String privenceNmae=cursor.getString(cursor.getColumnIndex("city_name"));
			String privenceCode=cursor.getString(cursor.getColumnIndex("city_code"));
			cityNmae.add(privenceNmae);
			cityCode.add(privenceCode);
			
		}
		
		map.put("cityNmae", cityNmae);
		map.put("cityCode", cityCode);
		
		return map;
	}
	
	/**
	 * Returns three parallel lists under "listNmae", "listCode" and "listId", sorted by
	 * province_id ascending. For example, index 0 of each list holds the name, code and id of the
	 * province with the smallest province_id.
	 */
	public Map<String, List<String>> getPrivence(){
		Map<String,List<String>> map=new HashMap<String, List<String>>();
		List<String> listNmae=new ArrayList<String>();
		List<String> listCode=new ArrayList<String>();
		List<String> listId=new ArrayList<String>();
		
		database=dbOpenHelper.getReadableDatabase();
		
		Cursor cursor= database.query(
				"province", null,
				null, null, null, null, "province_id asc");
		cursor.getCount();
		while (cursor.moveToNext()) {
			String privenceNmae=cursor.getString(cursor.getColumnIndex("province_name"));
			String privenceCode=cursor.getString(cursor.getColumnIndex("province_code"));
			String privenceId=cursor.getString(cursor.getColumnIndex("province_id"));
			listNmae.add(privenceNmae);
			listCode.add(privenceCode);
			listId.add(privenceId);
			
		}
		
		map.put("listNmae", listNmae);
		map.put("listCode", listCode);
		map.put("listId", listId);
		return map;
		
	}


	/**
	 * Reads province_id, not province_code, for an exact name match. It returns "" when no
	 * province has that name, and null only if the query yields no cursor.
	 */
	public String getPrivenceCode(String privence){
		String result=null;
		database=dbOpenHelper.getReadableDatabase();
		Cursor cursor= database.query(
				"province", null,
				"province_name=?", new String[]{privence}, null, null, null);
		if(null!=cursor){
			if(cursor.moveToFirst()){
				result=cursor.getString(cursor.getColumnIndex("province_id"));
			}else
				result="";
		}

		return result;
	}
	
	/**
	 * 获得省份的真实代码
	 */
	public String getPrivenceTrueCode(String privence){
		String result=null;
		database=dbOpenHelper.getReadableDatabase();
		Cursor cursor= database.query(
				"province", null,
				"province_name=?", new String[]{privence}, null, null, null);
		if(null!=cursor){
			if(cursor.moveToFirst()){
				result=cursor.getString(cursor.getColumnIndex("province_code"));
			}else
				result="";
		}

		return result;
	}
	
	/**
	 * The reverse of getPrivenceTrueCode: it matches on province_code and returns the name, or ""
	 * when absent. The result is logged with the code as the log tag.
	 */
	public String getPrivenceName(String privenceCode){
		String result=null;
		database=dbOpenHelper.getReadableDatabase();
		Cursor cursor= database.query(
				"province", null,
				"province_code=?", new String[]{privenceCode}, null,null,null);
		if(null!=cursor){
			if(cursor.moveToFirst()){
				result=cursor.getString(cursor.getColumnIndex("province_name"));
			}else
				result="";
			Log.i(privenceCode, result);
		}
		return result;
	}
	
	/**
	 * Maps a city_code to its city_name, returning "" when no city matches.
	 */
	public String getCityName(String cityCode){
		String result=null;
		database=dbOpenHelper.getReadableDatabase();
		Cursor cursor= database.query(
				"city", null,
				"city_code=?", new String[]{cityCode}, null,null,null);
		if(null!=cursor){
			if(cursor.moveToFirst()){
				result=cursor.getString(cursor.getColumnIndex("city_name"));
			}else
				result="";
		}

		return result;
	}

	/**
	 * Despite the parameter name, this matches on city_name and returns that city's city_code.
	 * Unlike the other lookups, it returns null rather than "" when nothing matches.
	 */
	public String getCityCOde(String cityCode){
		String result=null;
		database=dbOpenHelper.getReadableDatabase();
		Cursor cursor= database.query(
				"city", null,
				"city_name=?", new String[]{cityCode}, null,null,null);
		if(null!=cursor){
			if(cursor.moveToFirst()){
				result=cursor.getString(cursor.getColumnIndex("city_code"));
			}

		}

		return result;
	}
	
}
