/*
 * Opens the english_db database at version 1 and defines its five tables, whose columns DBDaoUtils
 * reads by position. onCreate runs only when the database is first created, and
 * DBDaoUtils.tableIsOrNo repeats the same definitions to add any table that is missing. Every read
 * and write in DBDaoUtils goes through the getReadableDatabase override.
 */
package com.valnorix.flydoudatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class cacheOpenHelper extends SQLiteOpenHelper{
	public cacheOpenHelper(Context context) {
		super(context, "english_db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the cursor indices used by DBDaoUtils, so putting a new column
		// before an existing one shifts every later index.
		db.execSQL("create table englishcontent (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"englishtitle TEXT,"
					+"englishhref TEXT,"
					+"englishcontent TEXT,"
					+"englishtype TEXT,"
					+"englishnexthref TEXT,"
					+"englishdate TEXT);");
		db.execSQL("create table englishinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		      		+"englishtitle TEXT,"
		      		+"englishhref TEXT,"
		      		+"englishvoice TEXT,"
		      		+"englishmy TEXT,"
		      		+"englishcontent TEXT,"
		      		+"englishtranslate TEXT,"
		      		+"englishlrc TEXT,"
		      		+"englishscore INTEGER,"
		      		+"englishsubmit INTEGER,"
		      		+"englishdate TEXT);");
		db.execSQL("create table englishshow (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	      			+"englishtitle TEXT,"
	      			+"englishhref TEXT,"
	      			+"englishvoice TEXT,"
	      			+"englishpre TEXT,"
	      			+"englishcontent TEXT,"
	      			+"englishnext TEXT,"
	      			+"englishlrc TEXT,"
	      			+"englishdate TEXT);");
		db.execSQL("create table englishsave (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	      			+"englishtitle TEXT,"
	      			+"englishhref TEXT,"
	      			+"englishshow TEXT);");
		db.execSQL("create table englishrecord (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				    +"englishtitle TEXT,"
				    +"englishhref TEXT);");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * Each caller gets its own reference, so its close() cannot close the database under another
	 * thread that is still reading it (a page fetch and the history filter run at once).
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = super.getReadableDatabase();
		// acquireReference adds one to the count held on the cached instance, and the caller's
		// close() removes it again, so the connection closes only when the count drops to zero.
		db.acquireReference();
		return db;
	}
}
