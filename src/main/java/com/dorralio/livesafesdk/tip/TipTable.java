package com.dorralio.livesafesdk.tip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.common.UploadTable;
import com.dorralio.livesafesdk.location.LatLng;
import com.dorralio.livesafesdk.utils.Validate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Database for storing Tips.
 * <p/>
 * Tip upload flow is as follows:
 * <ul>
 *   <li>
 *     Initialize the database: TipTable.init(getApplicationContext());
 *   </li>
 *   <li>
 *     Persist the tip: long  tableId = TipTable.getInstance().insert(tip);
 *   </li>
 *   <li>
 *     Queue the service for upload: TipUploadService.createIntent(context, tableId);
 *   </li>
 * </ul>
 */
public final class TipTable extends UploadTable<Tip> {

    private static final String TAG = TipTable.class.getSimpleName();

    private static final String DATABASE_NAME = "com.dorralio.livesafesdk.tip.db";
    /**
     * Bumping this number wipes every stored tip on the next open, because onUpgrade drops and
     * recreates the table rather than migrating it.
     */
    private static final int VERSION = 5;
    private static final String TABLE_NAME = "tipTable";
    /**
     * <p>
     *   Int. Local row id
     * </p>
     */
    private static final String ID_COLUMN = "_id";
    /**
     * <p>
     *   String
     * </p>
     */
    private static final String DESCRIPTION_COLUMN = "description";
    /**
     * <p>
     *   Int
     * </p>
     * Allowed values are stored in {@link TipType}
     */
    private static final String TYPE_COLUMN = "type";
    /**
     * <p>
     *   String
     * </p>
     */
    private static final String TYPE_NAME_COLUMN = "typeName";
    /**
     * <p>
     *   String
     * </p>
     */
    private static final String TYPE_ICON_COLUMN = "typeIcon";
    /**
     * <p>
     *   String
     * </p>
     */
    private static final String TYPE_MAP_ICON_COLUMN = "typeMapIcon";
    /**
     * <p>
     *   Boolean
     * </p>
     */
    private static final String IS_ANONYMOUS_COLUMN = "isAnonymous";
    /**
     * <p>
     *   Double
     * </p>
     */
    private static final String LATITUDE_COLUMN = "latitude";
    /**
     * <p>
     *   Double
     * </p>
     */
    private static final String LONGITUDE_COLUMN = "longitude";
    /**
     * <p>
     *   Int
     * </p>
     * Allowed values are stored in {@link UploadStatus}
     */
    private static final String UPLOAD_STATUS_COLUMN = "uploadStatus";
    /**
     * <p>
     *   String
     * </p>
     * MediaFiles is a JSON string that represents a list of Media
     */
    private static final String MEDIA_FILES_COLUMN = "mediaFiles";
    /**
     * <p>
     *   Int
     * </p>
     */
    private static final String TIP_ID_COLUMN = "tipId";
    /**
     * <p>
     *   Int.  ZensaRix org upon which the tip was created
     * </p>
     */
    private static final String ORG_ID_COLUMN = "orgId";
    /**
     * <p>
     *   Long.  Date the tip was created (in seconds)
     * </p>
     */
    private static final String DATE_CREATED_COLUMN = "dateCreated";

    /**
     * Lazily created singleton with no synchronization, so the first init must happen before
     * concurrent callers race on it.
     */
    private static TipTable INSTANCE = null;

    private Context context;

    /**
     * Opens a writable database eagerly, so constructing the table does disk I/O on the calling
     * thread.
     */
    private TipTable(Context context) {
        this.context = context;
        SQLiteOpenHelper dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public static TipTable init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TipTable(context);
        }
        return INSTANCE;
    }

    /**
     * Throws through Validate if init has not run yet; callers outside init must be sure it
     * already has.
     */
    static TipTable getInstance() {
        Validate.notNull(INSTANCE, "TipTable INSTANCE");
        return INSTANCE;
    }

    /**
     * Replaces the table with the given list of tips
     * @param tips the tips to write to the table
     * @return true if the insert was successful
     */
    boolean bulkReplace(List<Tip> tips) {
        // All replaces run in one transaction, so either every tip is written or none is; on an
        // exception the transaction is ended without being marked successful and the method
        // returns false.
        try {
            database.beginTransaction();

            for (Tip tip : tips) {
                replace(tip);
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception ex) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            return false;
        }

        return true;
    }

    /**
     * Replaces the table row with the given tip
     * @param tip the tip to add or update in the table
     */
    private void replace(Tip tip) {
        // update the existing row for this tip id; insert a new row if none matched
        ContentValues values = tipToContentValues(tip);
        // Matches on the server tip id rather than the local row id, so re-syncing the same server
        // list updates rows in place instead of duplicating them.
        if (database.update(TABLE_NAME, values, String.format("%s = ?", TIP_ID_COLUMN),
                new String[] { String.valueOf(tip.getId()) }) == 0) {
            // The inserted row carries no upload status or media JSON, since tipToContentValues
            // sets neither.
            database.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * Gets all rows in the table
     * @return the list of all tips in the table
     */
    List<Tip> getAll() {
        List<Tip> tips = new ArrayList<>();
        // Newest first by creation time in seconds; rows with no dateCreated yet sort as SQL NULL.
        String sort = String.format("%s DESC", DATE_CREATED_COLUMN);
        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, sort);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int tipId = getInt(cursor, TIP_ID_COLUMN);
            // Locally queued tips have no server id stored until upload succeeds, so reading 0
            // here means "not on the server yet".
            if (tipId > 0) {
                // because this adds the tip whether it has been uploaded to the server or not, we
                // filter out tips that have a tip id of 0
                tips.add(cursorToTip(cursor));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return tips;
    }

    private Tip cursorToTip(Cursor cursor) {
        LatLng latLng = new LatLng(getDouble(cursor, LATITUDE_COLUMN), getDouble(cursor, LONGITUDE_COLUMN));
        // A stored 0,0 is treated as "no location", which also drops a genuine position at exactly
        // 0,0; tipToContentValues leaves both columns unset when there is no location, so they
        // read back as 0.
        if (latLng.latitude == 0 && latLng.longitude == 0) {
            latLng = null;
        }
        // Only the type value is used to look the type up again; the name and icon columns written
        // on save are not read back here.
        TipType type = TipTypeTable.init(context).get(getInt(cursor, TYPE_COLUMN));

        List<Media> mediaFiles = null;
        String mediaFilesString = getString(cursor, MEDIA_FILES_COLUMN);
        // The column is only written when the tip had at least one media item, so null means an
        // empty media list.
        if (mediaFilesString != null) {
            Type listType = new TypeToken<List<Media>>(){}.getType();
            Gson gson = new Gson();
            mediaFiles = gson.fromJson(mediaFilesString, listType);
        }

        // The local row id and the server tip id are separate: ID_COLUMN is this table's
        // autoincrement key, TIP_ID_COLUMN the server's.
        Tip tip = buildTip(getInt(cursor, ID_COLUMN), getString(cursor, DESCRIPTION_COLUMN), type,
                getBoolean(cursor, IS_ANONYMOUS_COLUMN), latLng, getInt(cursor, TIP_ID_COLUMN),
                mediaFiles, getInt(cursor, ORG_ID_COLUMN), getLong(cursor, DATE_CREATED_COLUMN));

        return tip;
    }

    private ContentValues tipToContentValues(Tip tip) {
        ContentValues tipValues = new ContentValues();
        tipValues.put(DESCRIPTION_COLUMN, tip.getDescription());
        tipValues.put(IS_ANONYMOUS_COLUMN, tip.isAnonymous());
        tipValues.put(ORG_ID_COLUMN, tip.getOrgId());
        // A tip without a type leaves all four type columns unset.
        if (tip.getType() != null) {
            tipValues.put(TYPE_COLUMN, tip.getType().getValue());
            tipValues.put(TYPE_NAME_COLUMN, tip.getType().getName());
            tipValues.put(TYPE_ICON_COLUMN, tip.getType().getIcon());
            tipValues.put(TYPE_MAP_ICON_COLUMN, tip.getType().getMapIcon());
        }
        // Server ids are only stored once positive, so an unuploaded tip keeps the column empty
        // and getAll skips it.
        if (tip.getId() > 0) {
            tipValues.put(TIP_ID_COLUMN, tip.getId());
        }
        if (tip.getLatLng() != null) {
            tipValues.put(LATITUDE_COLUMN, tip.getLatLng().latitude);
            tipValues.put(LONGITUDE_COLUMN, tip.getLatLng().longitude);
        }
        return tipValues;
    }

    /**
     * Inserts a tip into the database. For tips that can be uploaded, call this method first, and
     * then call the upload service with the returned table id.  Once the tip is inserted, it's
     * status will be set to QUEUED, and it can be monitored throughout the upload process by
     * subscribing to the uploadStartSubject, uploadSuccessSubject, and uploadFailSubject
     * @param tip the tip to insert into the database
     * @return the table id of the tip that was inserted, or -1 if the insert failed
     */
    long insert(Tip tip) {
        Validate.notNull(tip, "tip");

        ContentValues tipValues = tipToContentValues(tip);
        // Every newly inserted tip starts as QUEUED; the upload service moves it through
        // IN_PROGRESS to SUCCEEDED or FAILED.
        tipValues.put(UPLOAD_STATUS_COLUMN, UploadStatus.QUEUED.getValue());

        if (tip.getMedia() != null && !tip.getMedia().isEmpty()) {
            Gson gson = new Gson();
            tipValues.put(MEDIA_FILES_COLUMN, gson.toJson(tip.getMedia()));
        }

        long tipId = database.insert(TABLE_NAME, null, tipValues);

        if (tipId == -1) {
            Log.d(TAG, "error inserting tip: " + tip.toString());
        } else {
            Log.d(TAG, "inserted tip: " + tip.toString());
        }

        return tipId;
    }

    Tip get(long tipTableId) {
        String selection = String.format("%s = ?", ID_COLUMN);
        String[] selectionArgs = { Long.toString(tipTableId) };
        Cursor cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null, null, null);

        // Zero or several matches both yield null; the cursor is closed on either path.
        if (cursor.getCount() != 1) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        Tip tip = cursorToTip(cursor);
        cursor.close();
        return tip;
    }

    void onUploadStart(long recordId) {
        if (updateStatus(recordId, null, UploadStatus.IN_PROGRESS)) {
            Log.d(TAG, "set tip to IN_PROGRESS: " + recordId);
        } else {
            Log.d(TAG, "could not set tip to IN_PROGRESS: " + recordId);
        }
        // Emits the row re-read after the status change, so subscribers see the updated status, or
        // null if the row is gone.
        uploadStartSubject.onNext(get(recordId));
    }

    void onUploadSuccess(Tip tip , long recordId) {
        if (updateStatus(recordId, tip, UploadStatus.SUCCEEDED)) {
            Log.d(TAG, "set tip to SUCCEEDED: " + recordId);
        } else {
            Log.d(TAG, "could not set tip to SUCCEEDED: " + recordId);
        }
        // On success the row now holds the server id and creation time written by updateStatus.
        uploadSuccessSubject.onNext(get(recordId));
    }

    void onUploadFail(Tip tip, long recordId) {
        if (updateStatus(recordId, null, UploadStatus.FAILED)) {
            Log.d(TAG, "set tip to FAILED: " + recordId);
        } else {
            Log.d(TAG, "could not set tip to FAILED: " + recordId);
        }
        // Emits the tip passed in rather than re-reading the row.
        uploadFailSubject.onNext(tip);
    }

    /**
     * When a tip is given, its server id and creation time are stored too; creation time goes in
     * as seconds, e.g. 1500000000123 ms becomes 1500000000.
     */
    private boolean updateStatus(long recordId, Tip tip, UploadStatus status) {
        ContentValues tipValues = new ContentValues();
        tipValues.put(UPLOAD_STATUS_COLUMN, status.getValue());
        if (tip != null) {
            tipValues.put(TIP_ID_COLUMN, tip.getId());
            tipValues.put(DATE_CREATED_COLUMN, tip.getDateCreated().getTime() / 1000);
        }
        String whereClause = String.format("%s = ?", ID_COLUMN);
        String[] whereArgs = { Long.toString(recordId) };
        long updateCount = database.update(TABLE_NAME, tipValues, whereClause, whereArgs);
        // SQLiteDatabase.update returns the affected row count, so a missing record gives 0 and
        // still counts as success here.
        if (updateCount == -1) {
            return false;
        }
        return true;
    }

    private Tip buildTip(long tipTableId, String description, TipType type, boolean isAnonymous,
                         LatLng latLng, int id, List<Media> media, int orgId, long dateCreated) {
        Tip.Builder builder = new Tip.Builder()
                .setDescription(description)
                .setTipTableId(tipTableId)
                .setType(type)
                .setAnonymous(isAnonymous)
                .setId(id)
                .setOrgId(orgId)
                .setDateCreatedInSeconds(dateCreated);

        if (media != null) {
            builder.addMedia(media);
        }

        if (latLng != null) {
            builder.setLatLng(latLng);
        }
        return builder.build();
    }

    /**
     * Deletes every stored tip and rebuilds an empty table with the current schema.
     */
    public void reset() {
        String dropSql = String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);
        database.execSQL(dropSql);
        database.execSQL(getCreateTableSql());
    }

    private String getCreateTableSql() {
        // Column order here must match the argument list below one for one; the type names are
        // used as SQLite type affinities.
        return String.format("CREATE TABLE %s (" +
                        "%s integer PRIMARY KEY AUTOINCREMENT, " +
                        "%s string, " +
                        "%s integer, " +
                        "%s string, " +
                        "%s string, " +
                        "%s string, " +
                        "%s boolean, " +
                        "%s double, " +
                        "%s double, " +
                        "%s integer, " +
                        "%s string, " +
                        "%s integer, " +
                        "%s integer, " +
                        "%s long" +
                        ");"
                , TABLE_NAME, ID_COLUMN, DESCRIPTION_COLUMN, TYPE_COLUMN,
                TYPE_NAME_COLUMN, TYPE_ICON_COLUMN, TYPE_MAP_ICON_COLUMN,
                IS_ANONYMOUS_COLUMN, LATITUDE_COLUMN, LONGITUDE_COLUMN,
                UPLOAD_STATUS_COLUMN, MEDIA_FILES_COLUMN, TIP_ID_COLUMN,
                ORG_ID_COLUMN, DATE_CREATED_COLUMN);
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(getCreateTableSql());
        }

        /**
         * No migration: any version change discards all stored tips.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
            db.execSQL(getCreateTableSql());
        }
    }
}
