/*
 * Opens the album version's SQLite database through SQLiteOpenHelper, creating a single table on
 * first open.
 */
package com.zalvivio.fs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The album version's database: the table homespecial keeps the home screen's album list
 * (HomeSpecialDBHelper).
 */
public class FSDB extends SQLiteOpenHelper {

	public FSDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except the auto-incrementing _id is TEXT, so counts, dates and the collect
		// flag are stored and read back as strings.
		db.execSQL("CREATE TABLE homespecial (_id INTEGER PRIMARY KEY AUTOINCREMENT, nkname TEXT,"
				+ " photoUrl TEXT, albumId TEXT, title TEXT, text TEXT, praisecount TEXT, date TEXT,"
				+ " time TEXT, isCollect TEXT, userid TEXT, cvphotoUrl TEXT)");
	}

	/**
	 * Raising the version runs this empty method, so the table keeps its old columns and rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
