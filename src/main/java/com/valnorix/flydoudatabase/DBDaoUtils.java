/*
 * Wraps the english_db database with one method per query and maps five tables to beans:
 * englishcontent to ContentBeans, englishinfo to InfoBeans, englishshow to ShowBeans, and
 * englishsave and englishrecord to RecordBeans. Each method borrows the database from the shared
 * static helper and binds the caller's String[] values to its ? placeholders from left to right.
 * It reads rows by column position and returns a list, a count, a row id or an affected-row count.
 * An instance must be constructed first, since that sets the helper; tableIsOrNo then adds any of
 * the five tables that an existing file lacks.
 */
package com.valnorix.flydoudatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudata.InfoBeans;
import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudata.ShowBeans;

import java.util.ArrayList;

/**
 * Every method gets the database and closes its own reference before returning.
 */
public class DBDaoUtils {
	/**
	 * Static, so every instance shares it, and each new DBDaoUtils replaces it for all of them; a
	 * method called before any construction fails with a NullPointerException.
	 */
	public static cacheOpenHelper mcacheOpenHelper=null;
	
	public DBDaoUtils(Context context){
		mcacheOpenHelper=new cacheOpenHelper(context);
	}
	/**
	 * Creates whichever of the five tables is missing, using the same columns as
	 * cacheOpenHelper.onCreate, so a file opened without onCreate running still ends up with all
	 * five. count(*) always yields exactly one row, so each moveToNext succeeds and count is 0 for
	 * an absent table or 1 for a present one.
	 */
	public void tableIsOrNo(){
		//判断是否存在englishcontent表
		String sql = "select count(*) from sqlite_master where type ='table' and name ='englishcontent';";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()){
		   int count = cursor.getInt(0);
		   if(count <= 0){
		      db.execSQL("create table englishcontent (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		      			+"englishtitle TEXT,"
		      			+"englishhref TEXT,"
		      			+"englishcontent TEXT,"
		      			+"englishtype TEXT,"
		      			+"englishnexthref TEXT,"
		      			+"englishdate TEXT);");
		   }
		}		 
        //判断是否存在englishinfo表
		sql = "select count(*) from sqlite_master where type ='table' and name ='englishinfo';";   
		// Closed before the variable is pointed at the next query's cursor; after reassignment the
		// earlier cursor could no longer be closed.
		cursor.close();
		cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count <= 0){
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
			}
		}
		//判断是否存在englishshow表
		sql = "select count(*) from sqlite_master where type ='table' and name ='englishshow';";   
		cursor.close();
		cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count <= 0){
				db.execSQL("create table englishshow (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		      			+"englishtitle TEXT,"
		      			+"englishhref TEXT,"
		      			+"englishvoice TEXT,"
		      			+"englishpre TEXT,"
		      			+"englishcontent TEXT,"
		      			+"englishnext TEXT,"
		      			+"englishlrc TEXT,"
		      			+"englishdate TEXT);");
			}
		}
		//判断是否存在englishsave表
		sql = "select count(*) from sqlite_master where type ='table' and name ='englishsave';";   
		cursor.close();
		cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count <= 0){
				db.execSQL("create table englishsave (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		      			+"englishtitle TEXT,"
		      			+"englishhref TEXT,"
		      			+"englishshow TEXT);");
			}
		}
		//判断是否存在englishrecord表
		sql = "select count(*) from sqlite_master where type ='table' and name ='englishrecord';"; 
		db = mcacheOpenHelper.getReadableDatabase();
		cursor.close();
		cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count <= 0){
			      db.execSQL("create table englishrecord (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			      			+"englishtitle TEXT,"
			      			+"englishhref TEXT);");
			}
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Returns every englishcontent row whose type equals str_type[0]; an unmatched type gives an
	 * empty list, not null. Indices follow the table definition with _id at 0, so 1 is
	 * englishtitle and 5 is englishnexthref; englishdate is not read, so strDate keeps its empty
	 * default.
	 */
	public ArrayList<ContentBeans> getContentByType(String[] str_type){
		ContentBeans content;
		ArrayList<ContentBeans> listcontent=new ArrayList<ContentBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishcontent where englishtype = ?", str_type); 
		while (c.moveToNext()) {
	       	content=new ContentBeans();
	       	content.strTitle = c.getString(1);
	       	content.strHref =c.getString(2);
	       	content.strContent =c.getString(3);
	    	content.strType =c.getString(4);
	    	content.strNextHref =c.getString(5);
	    	
	       	listcontent.add(content);
		}
		c.close();
		db.close();		
		return listcontent;
	}
	
	/**
	 * Counts rows of one type by running the full select and taking the cursor's row count; 0
	 * means none are stored.
	 */
	public int getCountContentByOne(String[] str_type){
		int iResult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishcontent where englishtype = ?", str_type); 
		iResult=c.getCount();
		c.close();
		db.close();		
		return iResult;
	}
	
	/**
	 * str_type must be {title, type} in that order, because values bind to the placeholders left
	 * to right; for example {"Lesson 1", "A"} matches only rows that have both that title and that
	 * type.
	 */
	public int getCountContentByTwo(String[] str_type){
		int iResult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishcontent where englishtitle = ? and englishtype = ?",str_type); 
		iResult=c.getCount();
		c.close();
		db.close();		
		return iResult;
	}
	
	/**
	 * Removes every englishcontent row of the given type and returns how many were removed, 0 when
	 * none matched.
	 */
	public int deleteContent(String[] str_type){
		int iresult=0;
		String whereClause="englishtype=?";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		iresult=db.delete("englishcontent", whereClause, str_type);
		db.close();		
		return iresult;
	}
	
	/**
	 * _id is assigned by AUTOINCREMENT, and the return is the new row id, or -1 when SQLite
	 * rejects the insert. Nothing here checks for an existing row, so inserting the same bean
	 * twice stores two rows.
	 */
	public long insertContent(ContentBeans content){
		long lresult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("englishtitle", content.strTitle);
		cv.put("englishhref", content.strHref);
		cv.put("englishcontent",content.strContent);
		cv.put("englishtype", content.strType);
	    cv.put("englishnexthref", content.strNextHref);
	    cv.put("englishdate", content.strDate);
        lresult=db.insert("englishcontent", null, cv);
		db.close();		
		return lresult;
	}
	
	/**
	 * Looks up englishinfo rows whose href equals str_href[0]; several can match, because
	 * insertinfo adds rows without checking. Indices 8 and 9 are the two INTEGER columns read with
	 * getInt, and 10 is englishdate.
	 */
	public ArrayList<InfoBeans> getInfoByHref(String[] str_href){
		InfoBeans info;
		ArrayList<InfoBeans> listinfo=new ArrayList<InfoBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishinfo where englishhref = ?", str_href); 
		while (c.moveToNext()) {
	       	info=new InfoBeans();
	       	info.strTitle = c.getString(1);
	       	info.strHref =c.getString(2);
	       	info.strVoice =c.getString(3);
	    	info.strMy =c.getString(4);
	    	info.strContent =c.getString(5);
	    	info.strTranslate =c.getString(6);
	    	info.strLrc =c.getString(7);
	    	info.iScore =c.getInt(8);
	    	info.iSubmit =c.getInt(9);
	    	info.strDate =c.getString(10);
	       	listinfo.add(info);
		}
		c.close();
		db.close();		
		return listinfo;
	}
	
	/**
	 * Number of englishinfo rows with that href; 0 means none are stored.
	 */
	public int getCountInfoByHref(String[] str_href){
		int iResult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishinfo where englishhref = ?", str_href); 
		iResult=c.getCount();
		c.close();
		db.close();		
		return iResult;
	}
	
	/**
	 * ContentValues is keyed by column name, so the order of the puts does not matter; the bean's
	 * two ints go into the INTEGER columns.
	 */
	public long insertinfo(InfoBeans info){
		long lresult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("englishtitle", info.strTitle);
		cv.put("englishhref", info.strHref);
		cv.put("englishcontent",info.strContent);
		cv.put("englishvoice", info.strVoice);
	    cv.put("englishmy", info.strMy);
	    cv.put("englishtranslate", info.strTranslate);
	    cv.put("englishlrc", info.strLrc);
	    cv.put("englishscore", info.iScore);
	    cv.put("englishsubmit",info.iSubmit);
	    cv.put("englishdate", info.strDate);
        lresult=db.insert("englishinfo", null, cv);
		db.close();		
		return lresult;
	}
	
	/**
	 * Reads the englishshow rows for one href; indices 1 to 8 run through that table's columns
	 * from englishtitle to englishdate.
	 */
	public ArrayList<ShowBeans> getShowByHref(String[] str_href){
		ShowBeans show;
		ArrayList<ShowBeans> listshow=new ArrayList<ShowBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishshow where englishhref = ?", str_href); 
		while (c.moveToNext()) {
			show=new ShowBeans();
			show.strTitle = c.getString(1);
			show.strHref = c.getString(2);
	       	show.strVoice = c.getString(3);
	       	show.strPre =c.getString(4);
	    	show.strContent =c.getString(5);
	    	show.strNext =c.getString(6);
	       	show.strLrc = c.getString(7);
	       	show.strDate =c.getString(8);
	       	listshow.add(show);
		}
		c.close();
		db.close();		
		return listshow;
	}
	
	public int getCountShowByHref(String[] str_href){
		int iResult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishshow where englishhref = ?", str_href); 
		iResult=c.getCount();
		c.close();
		db.close();		
		return iResult;
	}
	
	/**
	 * Fills all eight non-id englishshow columns from the bean and returns the new row id, or -1
	 * on failure.
	 */
	public long insertshow(ShowBeans show){
		long lresult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("englishtitle", show.strTitle);
		cv.put("englishhref", show.strHref);
	    cv.put("englishcontent", show.strContent);
		cv.put("englishvoice", show.strVoice);
		cv.put("englishpre", show.strPre);
		cv.put("englishnext", show.strNext);
		cv.put("englishlrc", show.strLrc);
		cv.put("englishdate", show.strDate);
        lresult=db.insert("englishshow", null, cv);
		db.close();		
		return lresult;
	}
	
	/**
	 * Sets englishmy on every englishinfo row with that href and returns how many rows changed;
	 * when the href is not stored, the result is 0 and no row is created.
	 */
	public long updateInfoMy(String my,String[] str_href){
		long lresult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("englishmy", my);
        lresult=db.update("englishinfo", cv, " englishhref = ?", str_href);
		db.close();		
		return lresult;
	}
	
	/**
	 * Deletes all englishinfo rows with that href and returns the number deleted.
	 */
	public int deleteinfo(String[] str_href){
		int iresult=0;
		String whereClause="englishhref = ?";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		iresult=db.delete("englishinfo", whereClause, str_href);
		db.close();		
		return iresult;
	}
	
	/**
	 * Lists every saved row; the third column, englishshow, is placed in strTitleBak, so
	 * RecordBeans carries it under that name.
	 */
	public ArrayList<RecordBeans> getSaveAll(){
		RecordBeans record;
		ArrayList<RecordBeans> listrecord=new ArrayList<RecordBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishsave", null); 
		while (c.moveToNext()) {
	       	record=new RecordBeans();
	       	record.strTitle = c.getString(1);
	       	record.strHref =c.getString(2);
	    	record.strTitleBak =c.getString(3);
	       	listrecord.add(record);
		}
		c.close();
		db.close();		
		return listrecord;
	}
	
	/**
	 * Counts saved rows whose title matches exactly.
	 */
	public int getCountSaveByTitle(String[] str_title){
		int iResult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishsave where englishtitle = ?", str_title); 
		iResult=c.getCount();
		c.close();
		db.close();		
		return iResult;
	}

	/**
	 * The content argument is stored in the englishhref column and show in englishshow; returns
	 * the new row id, or -1.
	 */
	public long insertSave(String title,String content,String show){
		long lresult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("englishtitle", title);
		cv.put("englishhref", content);
		cv.put("englishshow", show);
        lresult=db.insert("englishsave", null, cv);
		db.close();		
		return lresult;
	}
	
	/**
	 * Removes every saved row with that exact title and returns the count.
	 */
	public int deleteSave(String[] str_title){
		int iresult=0;
		String whereClause="englishtitle = ?";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		iresult=db.delete("englishsave", whereClause, str_title);
		db.close();		
		return iresult;
	}
	
	/**
	 * englishrecord has no third column, so strTitleBak stays empty on each bean returned.
	 */
	public ArrayList<RecordBeans> getRecordAll(){
		RecordBeans record;
		ArrayList<RecordBeans> listrecord=new ArrayList<RecordBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishrecord", null); 
		while (c.moveToNext()) {
	       	record=new RecordBeans();
	       	record.strTitle = c.getString(1);
	       	record.strHref =c.getString(2);
	       	listrecord.add(record);
		}
		c.close();
		db.close();		
		return listrecord;
	}
	
	/**
	 * Matches with LIKE, so str[0] carries any wildcards: "%news%" matches every title containing
	 * news, case-insensitively for ASCII. A value with no % or _ acts as a case-insensitive exact
	 * match.
	 */
	public ArrayList<RecordBeans> getRecordByTitle(String[] str){
		RecordBeans record;
		ArrayList<RecordBeans> listrecord=new ArrayList<RecordBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishrecord where englishtitle like ?", str); 
		while (c.moveToNext()) {
	       	record=new RecordBeans();
	       	record.strTitle = c.getString(1);
	       	record.strHref =c.getString(2);
	    	listrecord.add(record);
		}
		c.close();
		db.close();		
		return listrecord;
	}
	
	/**
	 * Unlike getRecordByTitle, this uses =, so the title must match exactly, case included.
	 */
	public int getCountRecordByTitle(String[] str_title){
		int iResult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from englishrecord where englishtitle = ?", str_title); 
		iResult=c.getCount();
		c.close();
		db.close();		
		return iResult;
	}

	/**
	 * Appends a history row even if the title is already present; returns its row id, or -1.
	 */
	public long insertRecord(String title,String href){
		long lresult=0;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("englishtitle", title);
		cv.put("englishhref", href);
        lresult=db.insert("englishrecord", null, cv);
		db.close();		
		return lresult;
	}
	
	/**
	 * Deletes every history row with that exact title and returns how many were removed.
	 */
	public int deleteRecord(String[] str_title){
		int iresult=0;
		String whereClause="englishtitle = ?";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		iresult=db.delete("englishrecord", whereClause, str_title);
		db.close();		
		return iresult;
	}
}
