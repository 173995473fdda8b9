/*
 * Keeps one row per Media upload in an SQLite table created by the nested DatabaseHelper, and
 * reports upload progress through subjects inherited from UploadTable. init builds the single
 * instance and opens a writable database, and it must run before getInstance. Callers insert a
 * Media to get its local row id, then move it through onUploadStart, onUploadSuccess or
 * onUploadFail, which write the status column and publish a Media to subscribers. updateMediaId
 * records the server's id for a row.
 */
package com.dorralio.livesafesdk.tip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.common.UploadTable;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.ArrayList;

/**
 * Media table manager
 */
final class MediaTable extends UploadTable<Media> {

    private static final String TAG = MediaTable.class.getSimpleName();

    private static final String DATABASE_NAME = "com.dorralio.livesafesdk.media.db";
    private static final int VERSION = 1;

    private static final String TABLE_NAME = "mediaTable";
    private static final String ID_COLUMN = "_id";
    private static final String FILE_PATH_COLUMN = "filePath";
    private static final String STATUS_COLUMN = "status";
    private static final String TYPE_COLUMN = "type";
    private static final String EVENT_ID_COLUMN = "eventId";
    private static final String MEDIA_ID_COLUMN = "mediaId";

    /**
     * One shared instance; init creates it only on the first call, and later calls return it
     * whatever Context they pass.
     */
    private static MediaTable INSTANCE;

    static MediaTable init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MediaTable(context);
        }

        return INSTANCE;
    }

    /**
     * Validate.notNull fails when init has not yet run, so callers must initialise the table
     * first.
     */
    static MediaTable getInstance() {
        Validate.notNull(INSTANCE, "TipTable INSTANCE");
        return INSTANCE;
    }

    private MediaTable(Context context) {
        super();

        SQLiteOpenHelper helper = new DatabaseHelper(context);
        // Opening a writable database creates the file and table through DatabaseHelper on first
        // use, or runs its upgrade when VERSION is higher than the stored version.
        database = helper.getWritableDatabase();
    }

    long insert(Media media) {

        Validate.notNull(media, "media");

        ContentValues values = new ContentValues();
        values.put(FILE_PATH_COLUMN, media.getFilePath());
        values.put(STATUS_COLUMN, media.getStatus().getValue());
        values.put(TYPE_COLUMN, media.getMediaType().getValue());
        // The event id column holds the Media's tip id, which getByTipIdAndStatus filters on.
        values.put(EVENT_ID_COLUMN, media.getTipId());
        values.put(MEDIA_ID_COLUMN, media.getMediaId());

        long id = database.insert(TABLE_NAME, null, values);
        // The row id is stored on the Media even when insert fails and returns -1, so callers can
        // check either the Media or the return value.
        media.setRowId(id);

        if (id == -1) {
            Log.d(TAG, "error inserting media: " + media.toString());
        } else {
            Log.d(TAG, "inserted media: " + media.toString());
        }

        return id;
    }

    Media get(long rowId) {

        String[] columns = new String[] { ID_COLUMN, FILE_PATH_COLUMN, STATUS_COLUMN, TYPE_COLUMN,
                EVENT_ID_COLUMN, MEDIA_ID_COLUMN };
        String where = ID_COLUMN + " = ?";
        String[] args = new String[] { Long.toString(rowId) };

        Cursor cursor = database.query(TABLE_NAME, columns, where, args, null, null, null, null);

        // The row id is the primary key, so any count other than one means the id is unknown;
        // callers get an IllegalStateException rather than null.
        if (cursor.getCount() != 1) {
            throw new IllegalStateException("invalid row id: " + rowId);
        }
        cursor.moveToFirst();

        return new Media(
                getInt(cursor, MEDIA_ID_COLUMN),
                getInt(cursor, EVENT_ID_COLUMN),
                getString(cursor, FILE_PATH_COLUMN),
                Media.MediaType.from(getInt(cursor, TYPE_COLUMN)),
                UploadStatus.from(getInt(cursor, STATUS_COLUMN))
        );
    }

    Media getByMediaId(int mediaId) {
        String[] columns = new String[] { ID_COLUMN, FILE_PATH_COLUMN, STATUS_COLUMN, TYPE_COLUMN,
                EVENT_ID_COLUMN, MEDIA_ID_COLUMN };
        String where = MEDIA_ID_COLUMN + " = ?";
        String[] args = new String[] { Long.toString(mediaId) };

        Cursor cursor = database.query(TABLE_NAME, columns, where, args, null, null, null, null);

        // Media ids carry no unique constraint in the schema, so several rows sharing an id throw
        // just as no row does.
        if (cursor.getCount() != 1) {
            throw new IllegalStateException("invalid mediaid: " + mediaId);
        }
        cursor.moveToFirst();

        return new Media(
            getInt(cursor, MEDIA_ID_COLUMN),
            getInt(cursor, EVENT_ID_COLUMN),
            getString(cursor, FILE_PATH_COLUMN),
            Media.MediaType.from(getInt(cursor, TYPE_COLUMN)),
            UploadStatus.from(getInt(cursor, STATUS_COLUMN))
        );
    }

    ArrayList<Media> getByTipIdAndStatus(int tipId, UploadStatus status) {

        String[] columns = new String[] { ID_COLUMN, FILE_PATH_COLUMN, STATUS_COLUMN, TYPE_COLUMN,
                EVENT_ID_COLUMN, MEDIA_ID_COLUMN };
        String where = EVENT_ID_COLUMN + " = ? AND " + STATUS_COLUMN + " = ?";
        String[] args = new String[] { Integer.toString(tipId), Integer.toString(status.getValue()) };

        Cursor cursor = database.query(TABLE_NAME, columns, where, args, null, null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        cursor.moveToFirst();

        ArrayList<Media> media = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            media.add(new Media(
                    getInt(cursor, MEDIA_ID_COLUMN),
                    getInt(cursor, EVENT_ID_COLUMN),
                    getString(cursor, FILE_PATH_COLUMN),
                    Media.MediaType.from(getInt(cursor, TYPE_COLUMN)),
                    UploadStatus.from(getInt(cursor, STATUS_COLUMN))
            ));
            cursor.moveToNext();
        }

        return media;
    }

    int delete(long rowId) {

        String[] columns = new String[] { ID_COLUMN, FILE_PATH_COLUMN, STATUS_COLUMN, TYPE_COLUMN,
                EVENT_ID_COLUMN, MEDIA_ID_COLUMN };
        String where = ID_COLUMN + " = ?";
        String[] args = new String[] { Long.toString(rowId) };

        // Returns the number of rows deleted: 1 for an existing row id, 0 for an unknown one.
        return database.delete(TABLE_NAME, where, args);
    }

    void onUploadStart(long id) {
        if (updateStatus(id, null, UploadStatus.IN_PROGRESS)) {
            Log.d(TAG, "set media to IN_PROGRESS: " + id);
        } else {
            Log.d(TAG, "could not set tip to IN_PROGRESS: " + id);
        }

        // The row is read back so subscribers see the stored status; get throws when no row has
        // this id.
        uploadStartSubject.onNext(get(id));
    }

    void onUploadSuccess(Media data, long id) {
        // Passing the Media makes updateStatus also write its row id into the id column alongside
        // the new status.
        if (updateStatus(id, data, UploadStatus.SUCCEEDED)) {
            Log.d(TAG, "set media to SUCCEEDED: " + id);
        } else {
            Log.d(TAG, "could not set tip to SUCCEEDED: " + id);
        }

        uploadSuccessSubject.onNext(get(id));
    }

    void onUploadFail(Media data, long id) {
        if (updateStatus(id, null, UploadStatus.FAILED)) {
            Log.d(TAG, "set media to FAILED: " + id);
        } else {
            Log.d(TAG, "could not set tip to FAILED: " + id);
        }

        // Publishes the caller's Media object, not a fresh read of the row, so subscribers see
        // whatever that object holds.
        uploadFailSubject.onNext(data);
    }

    /**
     * Updates the mediaId for this media
     * @param mediaRowId the media row id
     * @param mediaId the media id to be set
     *
     * @return if the update succeeded
     */
    public boolean updateMediaId(long mediaRowId, int mediaId) {
        // Sets only the media id column of the row found by its local row id.
        ContentValues values = new ContentValues();
        values.put(MEDIA_ID_COLUMN, mediaId);

        String where = String.format("%s = ?", ID_COLUMN);
        String[] args = { Long.toString(mediaRowId) };

        return database.update(TABLE_NAME, values, where, args) != -1;
    }

    private boolean updateStatus(long mediaRowId, Media media, UploadStatus status) {
        ContentValues values = new ContentValues();
        values.put(STATUS_COLUMN, status.getValue());

        if (media != null) {
            // Writes the Media's row id into the primary key column; when that equals mediaRowId,
            // the row keeps its key.
            values.put(ID_COLUMN, media.getRowId());
        }

        String where = String.format("%s = ?", ID_COLUMN);
        String[] args = { Long.toString(mediaRowId) };

        return database.update(TABLE_NAME, values, where, args) != -1;
    }

    private String getCreateTableSql() {
        // _id is an autoincrement primary key, so SQLite does not reuse ids of deleted rows;
        // status and type hold the integer values of their enums.
        return String.format("CREATE TABLE %s (%s integer PRIMARY KEY AUTOINCREMENT, %s string, %s integer, %s integer, %s integer, %s integer);",
                TABLE_NAME, ID_COLUMN, FILE_PATH_COLUMN, STATUS_COLUMN, TYPE_COLUMN, EVENT_ID_COLUMN, MEDIA_ID_COLUMN);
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
            // Any version change drops the table and recreates it empty, so every stored upload
            // row is lost on upgrade.
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
            db.execSQL(getCreateTableSql());
        }
    }
}
