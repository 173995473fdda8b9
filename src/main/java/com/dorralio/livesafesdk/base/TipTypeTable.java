/*
 * Caches tip types in a local SQLite table keyed by tip type id. A single shared instance is
 * created by init and reached through getInstance, which fails validation if init has not run.
 * prePopulate fills an empty table from the bundled tip_types.json asset. insert adds only ids
 * that are not yet present, while replace overwrites a row. get reads one row back into a TipType
 * and falls back to a fixed default when the id is missing.
 */
package com.dorralio.livesafesdk.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.dorralio.livesafesdk.common.Table;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.Assets;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.List;

public final class TipTypeTable extends Table {
    private static final String TAG = TipTypeTable.class.getSimpleName();

    private static final String DATABASE_NAME = "com.dorralio.livesafesdk.tiptype.db";
    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding every cached row;
     * prePopulate then refills it from the asset, because it finds the table empty.
     */
    private static final int VERSION = 4;
    private static final String TABLE_NAME = "tipTypeTable";

    private static final String ID_COLUMN = "_id";
    private static final String NAME_COLUMN = "name";
    private static final String ICON_COLUMN = "icon";
    private static final String MAP_ICON_COLUMN = "mapIcon";
    private static final String HINT_COLUMN = "hint";
    private static final String CHAT_COLUMN = "chat";
    private static final String IS_ANONYMOUS_DISABLED_COLUMN = "anonymous";
    private static final String IS_VISIBLE = "isVisible";

    private boolean empty;

    private TipTypeTable(Context context) {
        // The database is opened here, and this is when onCreate or onUpgrade runs if the helper
        // needs it.
        database = new DatabaseHelper(context).getWritableDatabase();
    }


    private static TipTypeTable INSTANCE;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static TipTypeTable init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TipTypeTable(context);
        }
        return INSTANCE;
    }

    static TipTypeTable getInstance() {
        Validate.notNull(INSTANCE, "TipTypeTable INSTANCE");
        return INSTANCE;
    }

    /**
     * Does nothing once the table holds any row, so asset data never overwrites rows that were
     * added another way.
     */
    public void prePopulate(Context context) {
        if (isDbEmpty(database, TABLE_NAME)) {
            insertFromJson(context);
        }
    }

    /**
     * insert(TipType) skips each id that is already stored, so inserting the same list again adds
     * no rows.
     */
    void insert(List<TipType> tipTypes) {
        for (TipType tipType : tipTypes) {
            insert(tipType);
        }
    }

    /**
     * The asset must parse to an object with an eventTypes list, which is passed straight to
     * insert.
     */
    private void insertFromJson(Context context) {
        String tipTypesJson = Assets.readFile(context, "tip_types.json");

        Gson gson = new Gson();

        TipTypeRsp rsp = gson.fromJson(tipTypesJson, TipTypeRsp.class);

        insert(rsp.tipTypes);
    }

    /**
     * SQLite REPLACE removes any row with the same _id before inserting, so this overwrites rows
     * that insert would leave alone. A failure is only logged.
     */
    void replace(TipType tipType) {
        ContentValues values = tipTypeToContentValues(tipType);
        if (database.replace(TABLE_NAME, null, values) == -1) {
            Log.d(TAG, "error replacing tip type: " + tipType.toString());
        }
    }

    /**
     * The first stored version of a tip type is kept: if the id already exists, the call returns
     * without updating the row.
     */
    void insert(TipType tipType) {
        // get() never returns null, so look for the row itself
        if (contains(tipType.getValue())) {
            return;
        }
        ContentValues values = tipTypeToContentValues(tipType);

        if (database.insert(TABLE_NAME, null, values) == -1) {
            Log.d(TAG, "error inserting tip type: " + tipType.toString());
        }
    }

    private boolean contains(int tipTypeId) {
        String[] selectionArgs = {Long.toString(tipTypeId)};
        Cursor cursor = database.query(TABLE_NAME, null, ID_COLUMN + " = ?", selectionArgs,
                null, null, null, null);
        // _id is the primary key, so the count can only be 0 or 1.
        boolean found = cursor.getCount() == 1;
        cursor.close();
        return found;
    }

    /**
     * Validation runs before any field is read. Booleans are stored by SQLite as the integers 1
     * and 0.
     */
    private ContentValues tipTypeToContentValues(TipType tipType) {
        Validate.notNull(tipType, "tipType");

        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, tipType.getValue());
        values.put(NAME_COLUMN, tipType.getName());
        values.put(ICON_COLUMN, tipType.getIcon());
        values.put(MAP_ICON_COLUMN, tipType.getMapIcon());
        values.put(HINT_COLUMN, tipType.getHintText());
        values.put(CHAT_COLUMN, tipType.getChatText());
        values.put(IS_ANONYMOUS_DISABLED_COLUMN, tipType.isAnonymousDisabled());
        values.put(IS_VISIBLE, tipType.isVisible());
        return values;
    }

    /**
     * This method never returns null. An id with no row yields a default tip type with value 0,
     * the name "Other", and empty hint and chat text, built with the six-argument constructor.
     */
    public TipType get(int tipTypeId) {
        String[] selectionArgs = {Long.toString(tipTypeId)};
        Cursor cursor = database.query(TABLE_NAME, null, ID_COLUMN + " = ?", selectionArgs,
                null, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return new TipType(0, "Other",
                    "https://static.dorralio.com/images/tiptypes/default/eventtype0.png",
                    "https://static.dorralio.com/images/tiptypes/map/mapeventtype0.png",
                    "", "");
        }

        // A new cursor sits before the first row, so it has to move before any column is read.
        cursor.moveToFirst();

        TipType tipType = new TipType(getInt(cursor, ID_COLUMN), getString(cursor, NAME_COLUMN),
                getString(cursor, ICON_COLUMN), getString(cursor, MAP_ICON_COLUMN),
                getString(cursor, HINT_COLUMN), getString(cursor, CHAT_COLUMN),
                getBoolean(cursor, IS_ANONYMOUS_DISABLED_COLUMN), getBoolean(cursor, IS_VISIBLE));

        cursor.close();
        return tipType;
    }

    private String getCreateTableSql() {
        // The hint and chat columns default to an empty string when a row is inserted without
        // them.
        return String.format("CREATE TABLE %s (%s integer PRIMARY KEY, %s string, %s string, %s string, %s string DEFAULT '', %s string DEFAULT '', %s boolean, %s boolean);",
                TABLE_NAME, ID_COLUMN, NAME_COLUMN, ICON_COLUMN, MAP_ICON_COLUMN, HINT_COLUMN,
                CHAT_COLUMN, IS_ANONYMOUS_DISABLED_COLUMN, IS_VISIBLE);
    }

    public boolean isEmpty() {
        return isDbEmpty(database, TABLE_NAME);
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(getCreateTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every upgrade discards all rows instead of migrating them, whatever the old version
            // was.
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
            db.execSQL(getCreateTableSql());
        }
    }
}
