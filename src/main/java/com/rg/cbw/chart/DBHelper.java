package com.rg.cbw.chart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the battery readings that MyBatteryReceiver records, one row each, for the chart.
 */
public class DBHelper extends SQLiteOpenHelper {

	static final String TABLE = "readings";
	static final String TIME = "time";
	static final String LEVEL = "level";
	/** Readings older than this, in milliseconds, are removed by deleteOldEntries: one week. */
	static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

	public DBHelper(Context context) {
		super(context, "battery.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each reading opens its own helper on its own thread, so two may create the table at once.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + TIME + " INTEGER NOT NULL, " + LEVEL
				+ " INTEGER NOT NULL, status INTEGER, plugged INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** Stores one reading at the current time. */
	public void record(int level, int status, int plugged) {
		ContentValues values = new ContentValues();
		values.put(TIME, System.currentTimeMillis());
		values.put(LEVEL, level);
		values.put("status", status);
		values.put("plugged", plugged);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void deleteOldEntries() {
		getWritableDatabase().delete(TABLE, TIME + " < ?",
				new String[] { String.valueOf(System.currentTimeMillis() - MAX_AGE) });
	}

	/** Time and level of every reading, oldest first. The caller closes the cursor. */
	public Cursor getReadings() {
		return getReadableDatabase().query(TABLE, new String[] { TIME, LEVEL }, null, null,
				null, null, TIME);
	}
}
