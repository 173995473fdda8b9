/*
 * Base for SQLite table helpers: typed column reads from a Cursor by column name, and a row-count
 * check on a table.
 */
package com.dorralio.livesafesdk.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Table {

    /**
     * Subclasses set and own this handle. No method here reads it.
     */
    protected SQLiteDatabase database;

    protected final String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    protected final long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    protected final int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    protected final boolean getBoolean(Cursor cursor, String column) {
        // SQLite has no boolean type: any nonzero integer reads as true, and 0 reads as false.
        return cursor.getInt(cursor.getColumnIndex(column)) != 0;
    }

    protected final double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndex(column));
    }

    /**
     * Counts the table's rows. The result is true for zero rows, and also when the cursor is null
     * or has no first row, in which case the cursor is not closed.
     */
    protected boolean isDbEmpty(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        boolean empty = true;

        if(cursor != null && cursor.moveToFirst()) {
            empty = (cursor.getInt(0) == 0);
            cursor.close();
        }
        return empty;
    }
}
