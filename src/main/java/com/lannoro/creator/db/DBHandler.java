package com.lannoro.creator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables DBUtils reads and writes, and stores the seven themes as style rows 1 to 7.
 * Every id is an INTEGER PRIMARY KEY, so the row id that insert returns is the id later matched.
 */
public class DBHandler extends SQLiteOpenHelper {

	/**
	 * Theme colours as background, title, otherText, separator; row n is theme n.
	 */
	private static final int[][] THEMES = {
			{0xFFFFFFFF, 0xFF1565C0, 0xFF212121, 0xFF1565C0},
			{0xFF212121, 0xFFFFC107, 0xFFEEEEEE, 0xFFFFC107},
			{0xFFE8F5E9, 0xFF2E7D32, 0xFF1B1B1B, 0xFF66BB6A},
			{0xFFFFF3E0, 0xFFE65100, 0xFF3E2723, 0xFFFF9800},
			{0xFF0D47A1, 0xFFFFFFFF, 0xFFBBDEFB, 0xFF64B5F6},
			{0xFFFCE4EC, 0xFFAD1457, 0xFF311B92, 0xFFF06292},
			{0xFF263238, 0xFF80CBC4, 0xFFECEFF1, 0xFF4DB6AC}};

	public DBHandler(Context context) {
		super(context, DBUtils.DB_NAME, null, DBUtils.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE apps (id INTEGER PRIMARY KEY, lannoroId INTEGER, appStyle INTEGER, name TEXT, description TEXT, icon INTEGER, image INTEGER)");
		db.execSQL("CREATE TABLE module (id INTEGER PRIMARY KEY, appid INTEGER, name TEXT, icon INTEGER, ordering INTEGER, moduletype INTEGER)");
		db.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY, moduleid INTEGER, title TEXT, description TEXT, icon INTEGER, image INTEGER, sound INTEGER, video INTEGER, "
				+ "url TEXT, location TEXT, price TEXT, longitude TEXT, latitude TEXT, startdate INTEGER, enddate INTEGER, ordering INTEGER, itemtype INTEGER)");
		db.execSQL("CREATE TABLE image (id INTEGER PRIMARY KEY, appid INTEGER, appshedid INTEGER, path TEXT)");
		db.execSQL("CREATE TABLE files (id INTEGER PRIMARY KEY, appid INTEGER, appshedid INTEGER, path TEXT)");
		db.execSQL("CREATE TABLE style (id INTEGER PRIMARY KEY, background INTEGER, title INTEGER, otherText INTEGER, separator INTEGER)");
		db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, email TEXT, pass TEXT)");

		for (int[] theme : THEMES) {
			ContentValues values = new ContentValues();
			values.put("background", theme[0]);
			values.put("title", theme[1]);
			values.put("otherText", theme[2]);
			values.put("separator", theme[3]);
			db.insert("style", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
