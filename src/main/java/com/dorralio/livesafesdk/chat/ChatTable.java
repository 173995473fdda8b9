/*
 * Stores chat messages in a private SQLite database and reports each change in a message's upload
 * state to listeners. A row is written with insert, then moved to IN_PROGRESS, SUCCEEDED or FAILED
 * by the three onUpload methods. Except in onUploadStart, the chat that is emitted is re-read with
 * get, so listeners see the stored values, including the row id. One shared instance must be
 * created with init before getInstance is used, and the nested helper creates or rebuilds the
 * single table.
 */
package com.dorralio.livesafesdk.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.common.UploadTable;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;

/**
 * Keeps one process-wide instance. The database handle and the insert and upload subjects it
 * publishes to are inherited from UploadTable.
 */
public final class ChatTable extends UploadTable<Chat> {

    private static final String TAG = ChatTable.class.getSimpleName();
    private static final String DATABASE_NAME = "com.dorralio.livesafesdk.chat.db";
    /**
     * Raising this number makes the helper's onUpgrade drop and recreate the table, discarding
     * every stored chat.
     */
    private static final int VERSION = 2;
    private static final String TABLE_NAME = "chatTable";
    private static final String ID_COLUMN = "_id";
    private static final String CHAT_COLUMN = "chat";
    private static final String TIP_ID_COLUMN = "tipId";
    private static final String TIP_TYPE_ID_COLUMN = "tipTypeId";
    private static final String USER_ID_COLUMN = "userId";
    private static final String USERNAME_COLUMN = "username";
    private static final String DATE_CREATED_COLUMN = "dateCreated";
    private static final String UPLOAD_STATUS_COLUMN = "uploadStatus";
    private static final String CHAT_TYPE_COLUMN = "chatType";

    /**
     * Set once by init and never cleared, so later init calls return the first instance and ignore
     * their context.
     */
    private static ChatTable INSTANCE;
    private Context context;

    /**
     * Creates the instance on the first call only; the context passed then is the one kept for
     * tip-type lookups in buildChat.
     */
    public static ChatTable init(final Context context) {
        if(INSTANCE == null) {
            INSTANCE = new ChatTable(context);
        }
        return INSTANCE;
    }

    /**
     * Relies on init having already run in this process.
     */
    public static ChatTable getInstance() {
        Validate.notNull(INSTANCE, "ChatTable INSTANCE");
        return INSTANCE;
    }

    private ChatTable(final Context context) {
        // Opening the writable database here runs the helper's onCreate or onUpgrade when the file
        // is new or its stored version differs.
        this.database = new DatabaseHelper(context).getWritableDatabase();
        this.context = context;
    }

    /**
     * Writes one row and returns its row id, or -1 when SQLite rejects the insert. The tip columns
     * are set only when the chat has a tip, and the username only when a sender name exists.
     */
    public long insert(final Chat chat, final UploadStatus uploadStatus) {
        Validate.notNull(chat, "chat");
        Validate.notNull(uploadStatus, "status");

        final ContentValues values = new ContentValues();
        if(chat.getTip() != null) {
            values.put(TIP_ID_COLUMN, chat.getTip().getId());
            values.put(TIP_TYPE_ID_COLUMN, chat.getTip().getType().getValue());
        }
        values.put(USER_ID_COLUMN, chat.getSenderId());
        if(chat.getSenderName() != null) {
            values.put(USERNAME_COLUMN, chat.getSenderName());
        }
        values.put(CHAT_COLUMN, chat.getMessage());
        // Dates are stored as epoch milliseconds, and buildChat turns them back into a Date.
        values.put(DATE_CREATED_COLUMN, chat.getDateCreated().getTime());
        values.put(UPLOAD_STATUS_COLUMN, uploadStatus.getValue());
        values.put(CHAT_TYPE_COLUMN, chat.getChatType().get());

        final long id = database.insert(TABLE_NAME, null, values);

        if(id == -1) {
            Log.d(TAG, "error inserting chat: " + chat.toString());
        }
        else {
            Log.d(TAG, "inserted chat: " + chat.toString());
            // The new row is read back instead of emitting the given chat, so subscribers receive
            // the assigned row id and the stored status.
            onInsertSubject.onNext(get(id));
        }

        return id;
    }

    /**
     * Looks up by primary key, so any count other than one means the id does not exist, for
     * example a -1 returned by a failed insert. In that case an IllegalStateException is thrown.
     */
    public Chat get(final long id) {
        /** NOTE: c.getCount should always be 1 because we're searching for a _id column */

        final String query = String.format("%s = ?", ID_COLUMN);
        final String[] args = {Long.toString(id)};
        final Cursor c = database.query(TABLE_NAME, null, query, args, null, null, null, null);

        try {
            if(c.getCount() != 1) {
                throw new IllegalStateException("invalid row id: " + id);
            }

            c.moveToFirst();
            return buildChat(getInt(c, ID_COLUMN),
                    getString(c, CHAT_COLUMN),
                    getInt(c, TIP_ID_COLUMN),
                    getInt(c, TIP_TYPE_ID_COLUMN),
                    getInt(c, USER_ID_COLUMN),
                    getString(c, USERNAME_COLUMN),
                    getLong(c, DATE_CREATED_COLUMN),
                    UploadStatus.from(getInt(c, UPLOAD_STATUS_COLUMN)),
                    Chat.ChatType.from(getString(c, CHAT_TYPE_COLUMN)));
        } finally {
            // Closing in finally releases the cursor even when the count check throws.
            c.close();
        }
    }

    /**
     * The emitted chat is a copy of the given one with IN_PROGRESS set, not a re-read row. It is
     * emitted whether or not the status update reported success.
     */
    public void onUploadStart(final Chat chat, final long id) {

        final Chat startedChat = new Chat.Builder(chat)
                .setStatus(UploadStatus.IN_PROGRESS)
                .build();

        if(updateStatus(id, UploadStatus.IN_PROGRESS)) {
            Log.d(TAG, "set chat to IN_PROGRESS: " + id);
        }
        else {
            Log.d(TAG, "could not set chat to IN_PROGRESS: " + id);
        }

        uploadStartSubject.onNext(startedChat);
    }

    public void onUploadSuccess(final Chat chat, final long id) {

        // Overwrites the stored creation date with the given chat's date as well as setting
        // SUCCEEDED. When the caller passes the chat returned by the server, the server's
        // timestamp therefore replaces the local one.
        if(updateStatus(id, chat.getDateCreated().getTime(), UploadStatus.SUCCEEDED)) {
            Log.d(TAG, "set chat to SUCCEEDED: " + id);
        }
        else {
            Log.d(TAG, "could not set chat to SUCCEEDED: " + id);
        }
        // Emits the row as stored after the update; get throws if the row no longer exists.
        uploadSuccessSubject.onNext(get(id));
    }


    public void onUploadFail(final Chat chat, final long id) {

        // Only the status column changes; the given chat is not read, and listeners receive the
        // stored row.
        if(updateStatus(id, UploadStatus.FAILED)) {
            Log.d(TAG, "set chat to FAILED: " + id);
        }
        else {
            Log.d(TAG, "could not set chat to FAILED: " + id);
        }

        uploadFailSubject.onNext(get(id));
    }

    // ----------------------------------------------------------------------
    // private
    // ----------------------------------------------------------------------

    @SuppressWarnings("UnusedReturnValue")
    private boolean updateStatus(final long id, final UploadStatus status) {
        final ContentValues values = new ContentValues();
        values.put(UPLOAD_STATUS_COLUMN, status.getValue());
        final String whereClause = String.format("%s = ?", ID_COLUMN);
        final String[] whereArgs = {Long.toString(id)};
        // Matches the single row by id. Callers use the boolean only to choose which log line to
        // write.
        final long result = database.update(TABLE_NAME, values, whereClause, whereArgs);

        return result != -1;
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean updateStatus(final long id, final long dateCreated, final UploadStatus status) {
        final ContentValues values = new ContentValues();
        values.put(UPLOAD_STATUS_COLUMN, status.getValue());
        values.put(DATE_CREATED_COLUMN, dateCreated);
        final String whereClause = String.format("%s = ?", ID_COLUMN);
        final String[] whereArgs = {Long.toString(id)};
        final long result = database.update(TABLE_NAME, values, whereClause, whereArgs);

        return result != -1;
    }

    /**
     * Rebuilds a Chat from column values. Its tip carries only the stored id and the type looked
     * up through TipTypeTable for tipTypeId, not the tip's other details.
     */
    private Chat buildChat(final int rowId,
                           final String message,
                           final int tipId,
                           final int tipTypeId,
                           final int userId,
                           final String senderName,
                           final long dateCreated,
                           final UploadStatus status,
                           final Chat.ChatType chatType) {
        final Tip t = new Tip.Builder()
                .setId(tipId)
                .setType(TipTypeTable.init(context).get(tipTypeId))
                .build();
        final Chat.Builder builder = new Chat.Builder(t);
        builder.setMessage(message)
                .setDateCreated(new Date(dateCreated))
                .setId(rowId)
                .setChatType(chatType)
                .setStatus(status)
                .setSender(userId, senderName);
        return builder.build();
    }

    /**
     * Drops and recreates the table, deleting all chats while keeping the database file and its
     * version.
     */
    public void reset() {
        final String query = String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);
        database.execSQL(query);
        database.execSQL(getCreateTableSql());
    }

    private String getCreateTableSql() {
        // Column order here differs from the order in insert, which does not matter because each
        // inserted value is keyed by column name. AUTOINCREMENT keeps row ids from being reused
        // after deletes.
        return String.format("CREATE TABLE %s (%s integer PRIMARY KEY AUTOINCREMENT, %s integer, %s integer, %s string, %s long, %s string, %s integer, %s string, %s integer);",
                TABLE_NAME,
                ID_COLUMN,
                TIP_ID_COLUMN,
                USER_ID_COLUMN,
                CHAT_COLUMN,
                DATE_CREATED_COLUMN,
                USERNAME_COLUMN,
                UPLOAD_STATUS_COLUMN,
                CHAT_TYPE_COLUMN,
                TIP_TYPE_ID_COLUMN);
    }

    /**
     * An inner class so that it can call getCreateTableSql; the constructor uses it once to obtain
     * the database.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(final Context context) {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase database) {
            database.execSQL(getCreateTableSql());
        }

        /**
         * On an upgrade, existing rows are discarded rather than migrated.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase database, int oldVersion, int newVersion) {
            final String query = String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);
            database.execSQL(query);
            database.execSQL(getCreateTableSql());
        }
    }
}
