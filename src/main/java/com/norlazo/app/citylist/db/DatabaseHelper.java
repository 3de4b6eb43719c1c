/*
 * Opens or creates the SQLite file recent_city.db, which holds the recent_city table of picked
 * city names with a timestamp. The framework runs onCreate only when the file does not exist yet,
 * at the first getReadableDatabase or getWritableDatabase call.
 */
package com.norlazo.app.citylist.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of recently chosen cities: recent_city(id, name, date), date in epoch milliseconds.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "recent_city.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Autoincrement ids are never reused, even after rows are deleted, so a newer row always
        // has a larger id.
        db.execSQL("create table if not exists recent_city (id integer primary key autoincrement, name text, date integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
