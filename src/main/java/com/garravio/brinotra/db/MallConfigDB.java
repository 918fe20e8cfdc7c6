/*
 * Opens the SQLite file mall_config.db at schema version 1 and, on first open, creates the
 * mall_config table with two text columns. getMallConfig reads at most one row into a fresh
 * MallConfig. It then closes the cursor and the helper itself, so every call opens the database
 * again.
 */
package com.garravio.brinotra.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garravio.brinotra.config.MallConfig;

/**
 * The mall's settings, one row in the SQLite table mall_config.
 */
public class MallConfigDB extends SQLiteOpenHelper {

    public static final String TABLE = "mall_config";

    public MallConfigDB(Context context) {
        super(context, "mall_config.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (default_keyword TEXT, default_keyword_desc TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The stored settings; both values are null when none are stored.
     */
    public MallConfig getMallConfig() {
        MallConfig mallConfig = new MallConfig();
        // The last argument is the LIMIT, so only the first row is read even if more rows exist.
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[] {"default_keyword", "default_keyword_desc"}, null, null, null, null, null, "1");
        // moveToFirst is false on an empty table, which leaves both fields null.
        if (cursor.moveToFirst()) {
            mallConfig.setDefaultKeyword(cursor.getString(0));
            mallConfig.setDefaultKeywordDesc(cursor.getString(1));
        }
        cursor.close();
        close();
        return mallConfig;
    }
}
