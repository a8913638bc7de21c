/*
 * Keeps one SQLite table of calls, keyed in practice by number, flag and host. checkContact looks
 * a key up, and its -1 is what tells a caller to insert a row instead of updating the found one;
 * insertContact itself never checks, so inserting the same key twice gives two rows. Every insert
 * or update stamps time with the current epoch milliseconds, which is what getCallLogList sorts
 * on.
 */
package com.selsafen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored call log: one row a number, call type (flag) and host, with how often it was called
 * and when last, in epoch milliseconds.
 */
public class CallLogHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "calllog.db";
	/**
	 * Raising this makes onUpgrade run, and that discards every stored call.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "calllog";

	public CallLogHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// flag and noOfTimes are INTEGER columns filled from Strings; SQLite's integer affinity
		// stores a numeric text such as "2" as 2, so getInt reads it and string WHERE arguments
		// still match it.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id TEXT, "
				+ "flag INTEGER, noOfTimes INTEGER, contactName TEXT, host TEXT, totalMin TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** Returns the stored count for the number, flag and host, or -1 when there is no row. */
	public int checkContact(String number, String flag, String host) {
		Cursor c = getReadableDatabase().rawQuery("SELECT noOfTimes FROM " + TABLE
				+ " WHERE contact_id = ? AND flag = ? AND host = ?", new String[] { number, flag, host });
		try {
			// A missing row gives -1, which is kept apart from a stored count of 0.
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			// Closed in finally, so the cursor is released even if getInt throws.
			c.close();
		}
	}

	public void insertContact(String number, String flag, String count, String name, String host, String totalMin) {
		ContentValues values = new ContentValues();
		values.put("contact_id", number);
		values.put("flag", flag);
		values.put("noOfTimes", count);
		values.put("contactName", name);
		values.put("host", host);
		values.put("totalMin", totalMin);
		values.put("time", System.currentTimeMillis());
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void updateContact(String number, String flag, String count, String host, String totalMin) {
		ContentValues values = new ContentValues();
		values.put("noOfTimes", count);
		values.put("totalMin", totalMin);
		values.put("time", System.currentTimeMillis());
		// Uses the same three-column key as checkContact and leaves the name unchanged; when no
		// row matches, nothing is written.
		getWritableDatabase().update(TABLE, values, "contact_id = ? AND flag = ? AND host = ?",
				new String[] { number, flag, host });
	}

	/** The host's rows, newest first. */
	public Cursor getCallLogList(String host) {
		// The cursor is returned open, and the caller must close it. _id DESC puts the later
		// insert first when two rows share a millisecond.
		return getReadableDatabase().query(TABLE, null, "host = ?", new String[] { host }, null, null,
				"time DESC, _id DESC");
	}

	public void deleteContacts() {
		// A null where clause removes the rows of every host, not only one host.
		getWritableDatabase().delete(TABLE, null, null);
	}
}
