/*
 * Keeps the signed-in user's details in a one-table SQLite database, through a helper that creates
 * the table on first open and drops and recreates it when the version changes. Call open before
 * getAllData, and close the cursor before close, as MainActivity does.
 */
package com.telmerex.campaignapp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The signed-in user's row (written at sign-in): id, name, designation, place, party_id.
 */
public class SQLiteDB {
	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "SQLiteDB";
	private static final String DATABASE_TABLE = "user";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Every column is text, and callers read columns by position in this order, so place is index
	 * 3.
	 */
	private static final String DATABASE_CREATE ="create table user ("+ "id text, "+ "name text, "+ "designation text, "+ "place text, "+ "party_id text);";
	private final Context context;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public SQLiteDB(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			try 
			{
				db.execSQL(DATABASE_CREATE);
			} 
			catch (SQLException e) 
			{ 
				// A failed create is only printed and not rethrown, so opening still returns a
				// database.
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion+ " to "+ newVersion + ", which will destroy all old data");
			// Any version change drops the stored user row before the table is created again.
			db.execSQL("DROP TABLE IF EXISTS user");
			onCreate(db);
		}
	}    

	//---opens the database---
	public SQLiteDB open() throws SQLException 
	{
		// The first call creates the database file and runs onCreate; db stays null until this
		// runs, so getAllData before open throws NullPointerException.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		DBHelper.close();
	}

	public Cursor getAllData()
	{
		return db.query(DATABASE_TABLE, new String[] {"id","name","designation","place","party_id"}, 
				null, null, null, null, null);
	}
}
