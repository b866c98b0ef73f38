/*
 * Stores vote rows and per-question answers in a local SQLite database with two tables,
 * vidhansabha and play_answers. A caller builds the adapter and calls open() to get the writable
 * handle kept in db. It then runs inserts, deletes or queries through that shared handle and calls
 * close() when done; every data method uses db, so none works before open(). The answer queries
 * return, for one question id, each distinct answer with its count, narrowed by equality on any
 * subset of the four filter columns.
 */
package com.telmerex.campaignapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteDBvidhansabha {
	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "SQLiteDBvidhansabha";
	private static final String DATABASE_TABLE = "vidhansabha";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Every column in both tables is text, so votes and years compare and sort as strings, not as
	 * numbers.
	 */
	private static final String DATABASE_CREATE ="create table vidhansabha ("+ "party_name text, "+ "year text,"+"votes text);";
	private static final String DATABASE_CREATE_ANSWERS ="create table play_answers ("+ "question_id text, "+ "answer text, "+ "filter1 text, "+ "filter2 text, "+ "filter3 text, "+ "filter4 text);";
	private final Context context;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public SQLiteDBvidhansabha(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Creates the schema the first time the database is opened and rebuilds it when
	 * DATABASE_VERSION is raised.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// An error from either create statement is printed here instead of being thrown to the
			// caller of open().
			try 
			{
				db.execSQL(DATABASE_CREATE);
				db.execSQL(DATABASE_CREATE_ANSWERS);
			} 
			catch (SQLException e) 
			{ 
				e.printStackTrace();
			}
		}

		/**
		 * Runs only when DATABASE_VERSION is raised above the version stored on the device; both
		 * tables are dropped and recreated empty, so raising the version erases all stored votes
		 * and answers.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion+ " to "+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS play_answers");
			onCreate(db);
		}
	}    

	//---opens the database---
	public SQLiteDBvidhansabha open() throws SQLException 
	{
		// The first call creates the database and runs onCreate; returning this allows chaining
		// such as new SQLiteDBvidhansabha(ctx).open().
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		// Closes the helper's database; open() must be called again before any data method is
		// used.
		DBHelper.close();
	}
	public static final String PARTY_NAME = "party_name";
	public static final String YEAR = "year";
	public static final String VOTES ="votes";
	/**
	 * Adds one vote row and returns its new row id, or -1 when SQLite rejects the insert; a null
	 * argument is stored as NULL.
	 */
	public long insert(String party_name,String year,String votes)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(PARTY_NAME, party_name);
		initialValues.put(YEAR, year);
		initialValues.put(VOTES, votes);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Stores one answer tagged with a question id and four filter values, which the count queries
	 * below group and narrow; returns the row id or -1.
	 */
	public long insertAnswer(String question_id,String answer,String filter1,String filter2,String filter3,String filter4)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("question_id", question_id);
		initialValues.put("answer", answer);
		initialValues.put("filter1", filter1);
		initialValues.put("filter2", filter2);
		initialValues.put("filter3", filter3);
		initialValues.put("filter4", filter4);
		return db.insert("play_answers", null, initialValues);
	}


	/**
	 * Empties both tables but keeps their schema.
	 */
	public void deleteAll()
	{
		db.delete(DATABASE_TABLE, null,null);
		db.delete("play_answers", null,null);
	}

	/**
	 * Returns every vote row with its three columns; no ordering is requested, so rows come back
	 * in whatever order SQLite yields.
	 */
	public Cursor getAllData()
	{
		return db.query(DATABASE_TABLE, new String[] {"party_name","year","votes"}, 
				null, 
				null, 
				null, 
				null, 
				null);
	}

	public Cursor getAllFilter1(String year,String party_name) 
	{	
		// Both values must match the stored text exactly; the cursor has a single votes column and
		// is empty when nothing matches.
		return db.rawQuery("select votes from vidhansabha where year=? and party_name=?",new String[]{year,party_name});
	}

	public Cursor getAllFilter1Values(String id)
	{
		// Each distinct filter1 value for the question comes back once, including one NULL row if
		// some answers have no filter1; the next three methods do the same for filter2 to filter4.
		return db.rawQuery("select distinct(filter1) from play_answers where question_id=?",new String[]{id});
	}

	public Cursor getAllFilter2(String id)
	{
		return db.rawQuery("select distinct(filter2) from play_answers where question_id=?",new String[]{id});
	}


	public Cursor getAllFilter3(String id)
	{
		return db.rawQuery("select distinct(filter3) from play_answers where question_id=?",new String[]{id});
	}
	public Cursor getAllFilter4(String id)
	{
		return db.rawQuery("select distinct(filter4) from play_answers where question_id=?",new String[]{id});
	}
	public Cursor getFirst(String id)
	{
		// Each result row holds an answer and how many of the question's rows carry it;
		// count(answer) skips NULLs, so a NULL answer group reports 0. getFirst applies no filter,
		// and each later method adds equality on a different subset of the filters, so the sixteen
		// methods cover every subset of the four.
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? group by answer ",new String[]{id});
	}
	/**
	 * Numbering these methods from zero, bit 1 adds filter3, bit 2 filter2, bit 4 filter1 and bit
	 * 8 filter4: getSecond is 1 (filter3), getFourth is 3 (filter2 and filter3), getThirteenth is
	 * 12 (filter1 and filter4), getSixteenth is 15 (all four).
	 */
	public Cursor getSecond(String id,String filter3)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter3=? group by answer ",new String[]{id,filter3});
	}
	public Cursor getThird(String id,String filter2)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter2=?  group by answer ",new String[]{id,filter2});
	}
	public Cursor getFourth(String id,String filter2,String filter3)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter2=? and filter3=? group by answer ",new String[]{id,filter2,filter3});
	}
	public Cursor getFifth(String id,String filter1)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter1=?  group by answer ",new String[]{id,filter1});
	}
	public Cursor getSixth(String id,String filter1,String filter3)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter1=? and filter3=?  group by answer ",new String[]{id,filter1,filter3});
	}
	public Cursor getSeventh(String id,String filter1,String filter2)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter1=? and filter2=? group by answer ",new String[]{id,filter1,filter2});
	}
	public Cursor getEighth(String id,String filter1,String filter2,String filter3)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter1=? and filter2=? and filter3=? group by answer ",new String[]{id,filter1,filter2,filter3});
	}
	public Cursor getNinth(String id,String filter4)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter4=? group by answer ",new String[]{id,filter4});
	}
	public Cursor getTenth(String id,String filter4,String filter3)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter4=? and filter3=? group by answer ",new String[]{id,filter4,filter3});
	}
	public Cursor getEleventh(String id,String filter4,String filter2)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter4=? and filter2=? group by answer ",new String[]{id,filter4,filter2});
	}
	public Cursor getTwelfth(String id,String filter4,String filter2,String filter3)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter4=? and filter2=? and filter3=? group by answer ",new String[]{id,filter4,filter2,filter3});
	}
	public Cursor getThirteenth(String id,String filter1,String filter4)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter1=? and filter4=? group by answer ",new String[]{id,filter1,filter4});
	}
	public Cursor getFourteenth(String id,String filter1,String filter4,String filter3)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter1=? and filter4=? and filter3=? group by answer ",new String[]{id,filter1,filter4,filter3});
	}
	public Cursor getFifteenth(String id,String filter1,String filter2,String filter4)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter1=? and filter2=? and filter4=? group by answer ",new String[]{id,filter1,filter2,filter4});
	}
	public Cursor getSixteenth(String id,String filter1,String filter2,String filter3,String filter4)
	{
		return db.rawQuery("select answer,count(answer) from play_answers where question_id=? and filter1=? and filter2=? and filter3=? and filter4=? group by answer ",new String[]{id,filter1,filter2,filter3,filter4});
	}
}
