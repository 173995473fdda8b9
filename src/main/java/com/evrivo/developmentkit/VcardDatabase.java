/*
 * Stores access cards in one SQLCipher-encrypted SQLite table, and every caller reaches it through
 * the single instance from getInstance. The database password comes from deriveKey. Each open goes
 * through openWritableDatabase or openReadableDatabase, which share one cached handle, and
 * closeDatabase leaves it open while ArcBlue is absent or scanning. Enabled rows are read once
 * into cachedCards, and each row-changing method clears that cache so the next read queries again;
 * most also set dirty. shouldRefresh turns dirty or a key mismatch into refreshCards, which
 * derives a key from the serialized cards and stores it in a private file and in PrefsStore. The
 * byte-array entry points take payloads whose length is a multiple of 16 and turn fixed offsets
 * into hex strings before storing them.
 */
package com.evrivo.developmentkit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends the SQLCipher open helper, so opening takes a password string and the helper calls
 * onCreate or onUpgrade against version 29.
 */
final class VcardDatabase extends SQLiteOpenHelper {

    /**
     * Holds the one shared instance, built on the application context so no Activity is kept alive
     * by it.
     */
    private static VcardDatabase instance = null;

    // Column names are assembled at runtime from the character table.
    static final String rowIdColumn = buildRowIdColumn();
    static final String confNameColumn = buildConfNameColumn();
    static final String siteCodeColumn = buildSiteCodeColumn();
    static final String nameColumn = buildNameColumn();
    static final String optionsColumn = buildOptionsColumn();
    static final String dataColumn = buildDataColumn();
    static final String firstKeyColumn = buildFirstKeyColumn();
    static final String secondKeyColumn = buildSecondKeyColumn();
    static final String indexColumn = buildIndexColumn();
    static final String typeColumn = buildTypeColumn();
    static final String statusColumn = buildStatusColumn();
    static final String uuidColumn = buildUuidColumn();
    static final String originatingServerColumn = buildOriginatingServerColumn();
    static final String transferableColumn = buildTransferableColumn();
    static final String stateColumn = buildStateColumn();
    static final String extraColumn = buildExtraColumn();

    /**
     * Database and table names come from ReaderListener, so both classes must agree on them for
     * any query here to find the table.
     */
    private static final String databaseName = ReaderListener.databaseName;
    private static final String tableName = ReaderListener.tableName;

    /**
     * Hex form of the key set through setKey or setKeyMaterial. It is null until one of them runs;
     * after that it is never null, only possibly empty, and hasKey and verifyKey read it.
     */
    private String keyMaterial;
    /**
     * Built once per instance from the character table, and used as the file name under
     * getFilesDir by readKeyFile and writeKeyFile.
     */
    private final String keyFileName = buildKeyFileName();
    /**
     * Set when stored cards change. shouldRefresh then calls refreshCards instead of comparing
     * keys, and refreshCards clears it only after it has written a new key.
     */
    boolean dirty = false;

    /**
     * Only refreshCards takes this lock, so two refreshes cannot write the key file and the
     * preference at the same time.
     */
    private Lock lock = new ReentrantLock();
    private Context context;
    /**
     * The single cached handle. The open methods replace it whenever it is null or closed, so a
     * handle that closeDatabase has closed is reopened on the next call.
     */
    private SQLiteDatabase database = null;
    /**
     * True while refreshCards runs, so shouldRefresh returns false at once instead of starting a
     * second refresh.
     */
    private boolean refreshing = false;
    /**
     * Enabled rows only (status 1). Null means stale, and the next reader calls queryCards to fill
     * it again.
     */
    private List<Vcard> cachedCards = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, so the
     * first getInstance call must come from a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Posted by onUpgrade so that key regeneration runs after a schema change.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            VcardDatabase.this.refreshCards();
        }
    };

    private VcardDatabase(Context ctx) {
        // Raising this number makes the helper call onUpgrade on the next open of an existing
        // database.
        super(ctx, databaseName, null, 29); // schema version
        this.context = ctx;
    }

    /**
     * Synchronized so that two threads calling at once cannot create two helpers. On later calls
     * ctx is ignored and the first instance is returned.
     */
    protected static synchronized VcardDatabase getInstance(Context ctx) {
        if (VcardDatabase.instance == null) {
            // SQLCipher's native libraries have to be loaded before any database object is
            // created, so this runs before the constructor.
            SQLiteDatabase.loadLibs(ctx.getApplicationContext());
            VcardDatabase.instance = new VcardDatabase(ctx.getApplicationContext());
        }
        return VcardDatabase.instance;
    }

    /**
     * Produces the database password. The key bytes are cloned before wipe() so that clearing the
     * assembler does not also clear the returned copy. forceRefresh is passed through to
     * KeyAssembler.getKey.
     */
    String deriveKey(boolean forceRefresh) {
        KeyAssembler assembler = new KeyAssembler(context);
        byte[] rawKey = assembler.getKey(forceRefresh).clone();
        assembler.wipe();
        return SecurityUtils.bytesToHexString(rawKey, false);
    }

    /**
     * Compares the first 14 bytes of pubKey with the bytes of keyMaterial. It returns false when
     * no key has been set, and when keyMaterial is empty or has a different length, assuming
     * bytesEqual also compares lengths.
     */
    boolean verifyKey(byte[] pubKey) {
        byte[] head = SecurityUtils.copyRange(pubKey, 0, 14);
        if (keyMaterial == null) return false;
        return SecurityUtils.bytesEqual(head, getKeyBytes());
    }

    /**
     * Converts the raw conf name to hex, the form the conf name column stores, then checks whether
     * any row holds it.
     */
    boolean checkCardKey(byte[] confNameBytes) {
        String confHex = SecurityUtils.bytesToHexString(confNameBytes, false);
        return hasCardWithConfName(confHex);
    }

    /**
     * A null or zero-length key is stored as "", which makes hasKey return false while verifyKey
     * still runs its comparison.
     */
    void setKey(byte[] keyBytes) {
        if (keyBytes != null && keyBytes.length != 0) {
            setKeyMaterial(SecurityUtils.bytesToHexString(keyBytes, false));
        } else {
            setKeyMaterial("");
        }
    }

    /**
     * Type 3 marks a secure card. Only the first row with this conf name is checked, and a missing
     * row or an unopenable database both give false.
     */
    boolean isSecureCard(String confNameHex) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return false;
        Cursor c = db.query(tableName, new String[]{typeColumn},
                confNameColumn + " = ?", new String[]{confNameHex}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(typeColumn)) == 3;
            }
        } finally {
            c.close();
            closeDatabase(db);
        }
        return false;
    }

    /**
     * Stores "" for null, so that keyMaterial stays non-null once it has been set.
     */
    void setKeyMaterial(String hex) {
        keyMaterial = hex == null ? "" : hex;
    }

    /**
     * Writes the same uuid into every row whose type is 2, not into a single card.
     */
    void setPendingUuid(String uuid) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return;
        ContentValues values = new ContentValues();
        values.put(uuidColumn, uuid);
        try {
            db.update(tableName, values, typeColumn + " = ?", new String[]{String.valueOf(2)});
        } finally {
            closeDatabase(db);
            // The finally block runs even if the update throws, so the cache is always dropped and
            // the flag is always set after an attempt.
            dirty = true;
            cachedCards = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the full current schema, including the columns that onUpgrade adds to older
        // tables, so new and upgraded installs end up with the same columns. The slot and text
        // columns are NOT NULL, which is why the insert methods always fill them.
        String ddl = "CREATE TABLE " + tableName + " (" + rowIdColumn
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + confNameColumn + " TEXT NOT NULL, "
                + nameColumn + " TEXT NOT NULL, "
                + dataColumn + " TEXT NOT NULL, "
                + siteCodeColumn + " TEXT NOT NULL, "
                + firstKeyColumn + " TEXT NOT NULL, "
                + secondKeyColumn + " TEXT NOT NULL, "
                + indexColumn + " INTEGER  DEFAULT 0, "
                + typeColumn + " INTEGER  DEFAULT 0, "
                + optionsColumn + " TEXT NOT NULL, "
                + statusColumn + " INTEGER  DEFAULT 1, "
                + uuidColumn + " TEXT, "
                + originatingServerColumn + " TEXT, "
                + transferableColumn + " INTEGER DEFAULT 0, "
                + stateColumn + " INTEGER DEFAULT 1, "
                + extraColumn + " TEXT );";
        // The statement is compiled and run once. The table is created only when the helper finds
        // no existing database at this version.
        db.compileStatement(ddl).execute();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Ignores oldVersion and adds each later column only when hasColumn reports it missing. This
     * makes the upgrade safe to run from any older version and safe to repeat.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Marks the cards as changed so that the next shouldRefresh regenerates the stored key.
        this.dirty = true;
        if (!hasColumn(db, statusColumn)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD " + statusColumn + " INTEGER DEFAULT 1;");
        }
        if (!hasColumn(db, uuidColumn)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD " + uuidColumn + " TEXT;");
        }
        if (!hasColumn(db, originatingServerColumn)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD " + originatingServerColumn + " TEXT;");
        }
        if (!hasColumn(db, transferableColumn)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD " + transferableColumn + " INTEGER DEFAULT 0;");
        }
        if (!hasColumn(db, stateColumn)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD " + stateColumn + " INTEGER DEFAULT 1;");
        }
        if (!hasColumn(db, extraColumn)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD " + extraColumn + " TEXT;");
        }
        // refreshCards opens the database itself. Posting it 100 ms later keeps that open from
        // running inside the open that called onUpgrade.
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 100L);
        }
    }

    /**
     * LIMIT 0 returns no rows, only the column names. Any error counts as a missing column, and
     * the caller then tries an ALTER TABLE.
     */
    private boolean hasColumn(SQLiteDatabase db, String column) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            return c.getColumnIndex(column) != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * Returns true when the row has type 1 or 2, and also when the database cannot be opened. It
     * returns false when no row matches. removeNonActiveCard treats true as a reason not to
     * delete.
     */
    private boolean isConfNameUsable(String confName) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return true;
        Cursor c = db.query(tableName, new String[]{typeColumn},
                confNameColumn + " =?", new String[]{confName}, null, null, null);
        try {
            if (!c.moveToFirst()) return false;
            int type = c.getInt(c.getColumnIndex(typeColumn));
            return type == 1 || type == 2;
        } finally {
            c.close();
            closeDatabase(db);
        }
    }

    /**
     * Same rule as isConfNameUsable, keyed by uuid. deleteCardByUuid refuses to delete when this
     * returns true.
     */
    private boolean isUuidUsable(String uuid) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return true;
        Cursor c = db.query(tableName, new String[]{typeColumn},
                uuidColumn + " =?", new String[]{uuid}, null, null, null);
        try {
            if (!c.moveToFirst()) return false;
            int type = c.getInt(c.getColumnIndex(typeColumn));
            return type == 1 || type == 2;
        } finally {
            c.close();
            closeDatabase(db);
        }
    }

    /**
     * Enabled means status 1. Both a missing row and a closed database read as disabled.
     */
    boolean isCardEnabled(String confName) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return false;
        Cursor c = db.query(tableName, new String[]{statusColumn},
                confNameColumn + " =?", new String[]{confName}, null, null, null);
        try {
            if (!c.moveToFirst()) return false;
            return c.getInt(c.getColumnIndex(statusColumn)) == 1;
        } finally {
            c.close();
            closeDatabase(db);
        }
    }

    /**
     * Each builder picks characters from SecurityUtils's table by index to form a fixed name. The
     * result names live columns or files in existing installs, so changing any index makes older
     * databases and key files unreadable.
     */
    private static String buildConfNameColumn() {
        // Only the first idx entries of the 100-slot array are filled and read. The loop stops at
        // idx, so the unused zero slots are never appended.
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(13)*5;
        ex[idx++] = SecurityUtils.mixValue(13)*5;
        ex[idx++] = SecurityUtils.mixValue(56)*8;
        ex[idx++] = SecurityUtils.mixValue(35)*14 + 3;
        ex[idx++] = SecurityUtils.mixValue(80)*4;
        ex[idx++] = SecurityUtils.mixValue(72)*10 - 1;
        ex[idx++] = SecurityUtils.mixValue(94)*8 + 2;
        ex[idx++] = SecurityUtils.mixValue(60)*2 + 2;
        StringBuilder sb = new StringBuilder(100);
        // Each entry is used as an index into the table t, so each computed value must fall inside
        // t's bounds or this static initializer throws.
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildNameColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(150)*5 + 2;
        ex[idx++] = SecurityUtils.mixValue(17)*12;
        ex[idx++] = SecurityUtils.mixValue(100)*7;
        ex[idx++] = SecurityUtils.mixValue(102)*11;
        ex[idx++] = SecurityUtils.mixValue(60)*2 + 2;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        ex[idx++] = SecurityUtils.mixValue(30)*1 - 1;
        ex[idx++] = SecurityUtils.mixValue(42)*4 + 2;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildOptionsColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(52) + 1;
        ex[idx++] = SecurityUtils.mixValue(10)*2 + 3;
        ex[idx++] = SecurityUtils.mixValue(135)*15 + 1;
        ex[idx++] = SecurityUtils.mixValue(24)*10 - 2;
        ex[idx++] = SecurityUtils.mixValue(10)*2 + 3;
        ex[idx++] = SecurityUtils.mixValue(15)*14 + 2;
        ex[idx++] = SecurityUtils.mixValue(16)*3 + 2;
        ex[idx++] = SecurityUtils.mixValue(18)*9;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildSiteCodeColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(60)*2 + 2;
        ex[idx++] = SecurityUtils.mixValue(115)*16 + 1;
        ex[idx++] = SecurityUtils.mixValue(94)*8 + 2;
        ex[idx++] = SecurityUtils.mixValue(42)*10;
        ex[idx++] = SecurityUtils.mixValue(16)*4 + 1;
        ex[idx++] = SecurityUtils.mixValue(14)*7 - 1;
        ex[idx++] = SecurityUtils.mixValue(15)*3;
        ex[idx++] = SecurityUtils.mixValue(100)*7 + 1;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildDataColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(87)*12 - 1;
        ex[idx++] = SecurityUtils.mixValue(26)*4 + 3;
        ex[idx++] = SecurityUtils.mixValue(47) + 3;
        ex[idx++] = SecurityUtils.mixValue(50)*3 + 1;
        ex[idx++] = SecurityUtils.mixValue(42)*4 + 2;
        ex[idx++] = SecurityUtils.mixValue(70)*15 + 0;
        ex[idx++] = SecurityUtils.mixValue(10)*2 + 3;
        ex[idx++] = SecurityUtils.mixValue(56)*8;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildFirstKeyColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(27)*6 + 1;
        ex[idx++] = SecurityUtils.mixValue(100)*7 + 1;
        ex[idx++] = SecurityUtils.mixValue(13)*5;
        ex[idx++] = SecurityUtils.mixValue(16)*3 + 2;
        ex[idx++] = SecurityUtils.mixValue(55)*16 + 0;
        ex[idx++] = SecurityUtils.mixValue(47) + 3;
        ex[idx++] = SecurityUtils.mixValue(45)*5 + 1;
        ex[idx++] = SecurityUtils.mixValue(140)*7 + 2;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildSecondKeyColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(72)*10 + 2;
        ex[idx++] = SecurityUtils.mixValue(16)*3 + 2;
        ex[idx++] = SecurityUtils.mixValue(36)*1 - 2;
        ex[idx++] = SecurityUtils.mixValue(55)*16 + 0;
        ex[idx++] = SecurityUtils.mixValue(18)*9;
        ex[idx++] = SecurityUtils.mixValue(42)*4 + 2;
        ex[idx++] = SecurityUtils.mixValue(72)*10 - 1;
        ex[idx++] = SecurityUtils.mixValue(16)*4 + 1;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildIndexColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(10)*2 + 3;
        ex[idx++] = SecurityUtils.mixValue(56)*8;
        ex[idx++] = SecurityUtils.mixValue(51)*15 + 3;
        ex[idx++] = SecurityUtils.mixValue(115)*16 + 1;
        ex[idx++] = SecurityUtils.mixValue(113)*1 - 0;
        ex[idx++] = SecurityUtils.mixValue(27)*6 + 1;
        ex[idx++] = SecurityUtils.mixValue(26)*4 + 3;
        ex[idx++] = SecurityUtils.mixValue(150)*5 + 2;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildTypeColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(60)*2 + 2;
        ex[idx++] = SecurityUtils.mixValue(13)*5;
        ex[idx++] = SecurityUtils.mixValue(54)*6 + 0;
        ex[idx++] = SecurityUtils.mixValue(54)*6 + 0;
        ex[idx++] = SecurityUtils.mixValue(15)*14 + 2;
        ex[idx++] = SecurityUtils.mixValue(135)*15 + 1;
        ex[idx++] = SecurityUtils.mixValue(55)*16 + 0;
        ex[idx++] = SecurityUtils.mixValue(54)*6 + 0;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildStatusColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(52) + 1;
        ex[idx++] = SecurityUtils.mixValue(15)*14 + 2;
        ex[idx++] = SecurityUtils.mixValue(94)*8 + 2;
        ex[idx++] = SecurityUtils.mixValue(72)*16 + 2;
        ex[idx++] = SecurityUtils.mixValue(120)*2 + 1;
        ex[idx++] = SecurityUtils.mixValue(18)*9;
        ex[idx++] = SecurityUtils.mixValue(94)*9 + 1;
        ex[idx++] = SecurityUtils.mixValue(15)*3;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildUuidColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(102)*11;
        ex[idx++] = SecurityUtils.mixValue(26)*4 + 3;
        ex[idx++] = SecurityUtils.mixValue(36)*12 + 1;
        ex[idx++] = SecurityUtils.mixValue(33)*1 - 3;
        ex[idx++] = SecurityUtils.mixValue(115)*16 + 1;
        ex[idx++] = SecurityUtils.mixValue(54)*5 + 3;
        ex[idx++] = SecurityUtils.mixValue(30)*1 - 1;
        ex[idx++] = SecurityUtils.mixValue(80)*4;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildOriginatingServerColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(42)*10;
        ex[idx++] = SecurityUtils.mixValue(27)*6 + 1;
        ex[idx++] = SecurityUtils.mixValue(50)*3 + 1;
        ex[idx++] = SecurityUtils.mixValue(94)*8 + 2;
        ex[idx++] = SecurityUtils.mixValue(54)*5 + 3;
        ex[idx++] = SecurityUtils.mixValue(60)*8 + 1;
        ex[idx++] = SecurityUtils.mixValue(60)*8 + 1;
        ex[idx++] = SecurityUtils.mixValue(117)*1 - 4;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildTransferableColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(100)*7 + 1;
        ex[idx++] = SecurityUtils.mixValue(18)*9;
        ex[idx++] = SecurityUtils.mixValue(115)*16 + 1;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        ex[idx++] = SecurityUtils.mixValue(18)*9;
        ex[idx++] = SecurityUtils.mixValue(135)*15 + 1;
        ex[idx++] = SecurityUtils.mixValue(140)*7 + 2;
        ex[idx++] = SecurityUtils.mixValue(99)*6 + 2;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    /**
     * Builds ten entries, while the other builders build eight. Entries three to ten match
     * buildExtraColumn's eight entries, so the two names differ only by two leading repeats of the
     * same character and cannot be equal.
     */
    private static String buildStateColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(42)*4 + 2;
        ex[idx++] = SecurityUtils.mixValue(42)*4 + 2;
        ex[idx++] = SecurityUtils.mixValue(42)*4 + 2;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        ex[idx++] = SecurityUtils.mixValue(18)*9;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        ex[idx++] = SecurityUtils.mixValue(15)*14 + 2;
        ex[idx++] = SecurityUtils.mixValue(17)*12;
        ex[idx++] = SecurityUtils.mixValue(72)*10 + 2;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    private static String buildExtraColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(42)*4 + 2;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        ex[idx++] = SecurityUtils.mixValue(18)*9;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        ex[idx++] = SecurityUtils.mixValue(15)*14 + 2;
        ex[idx++] = SecurityUtils.mixValue(17)*12;
        ex[idx++] = SecurityUtils.mixValue(72)*10 + 2;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    /**
     * The row id name is built first among the fields, and onCreate uses it as the AUTOINCREMENT
     * key.
     */
    private static String buildRowIdColumn() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(80)*4;
        ex[idx++] = SecurityUtils.mixValue(72)*10 - 1;
        ex[idx++] = SecurityUtils.mixValue(26)*8 - 1;
        ex[idx++] = SecurityUtils.mixValue(100)*7 + 1;
        ex[idx++] = SecurityUtils.mixValue(36)*1 - 2;
        ex[idx++] = SecurityUtils.mixValue(51)*15 + 3;
        ex[idx++] = SecurityUtils.mixValue(16)*4 + 1;
        ex[idx++] = SecurityUtils.mixValue(18)*9;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    /**
     * Derives a 32-byte key from the serialized enabled cards and returns it as hex. It returns ""
     * when no ArcBlue instance exists, when there are no enabled cards, or when derivation gives
     * fewer than 32 bytes. Callers treat "" as "skip this refresh".
     */
    private String loadDerivedKey() {
        if (ArcBlue.currentInstance() == null) return "";

        String key = CryptoUtil.keyAlias;
        String json = buildCardPayload(); // input for key derivation
        if (json.length() == 0) {
            // The alias string is scrambled on every exit taken after it was fetched, not only on
            // the success path.
            SecurityUtils.scrambleString(key);
            return "";
        }

        byte[] derived = CryptoUtil.deriveKey(key, json);
        if (derived == null || derived.length < 32) {
            SecurityUtils.scrambleString(key);
            return "";
        }

        // Only the first 32 bytes are kept, so a longer derivation result still gives a key of
        // fixed length.
        byte[] full = SecurityUtils.copyRange(derived, 0, 32);
        SecurityUtils.scrambleString(key);
        return SecurityUtils.bytesToHexString(full, false);
    }

    /**
     * Fills the cache if it is empty, then encodes the cards with buildCardSlots. With no enabled
     * cards it returns 32 zero bytes.
     */
    byte[] buildCardBytes() {
        if (cachedCards == null) {
            cachedCards = queryCards(true);
        }
        return cachedCards != null && cachedCards.size() != 0 ? buildCardSlots() : new byte[32];
    }

    boolean hasKey() {
        return keyMaterial != null && keyMaterial.length() > 0;
    }

    /**
     * The slot selector picks the columns to write: 0 writes the first key, 1 the second, and 2
     * both. Any other value returns before anything is written. Rows are matched by conf name, and
     * dirty is not set here.
     */
    private void updateCardKeys(Vcard card) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return;
        ContentValues values = new ContentValues();
        switch (card.slot) {
            case 0:
                values.put(firstKeyColumn, card.getPrimarySlotDecrypted());
                break;
            case 1:
                values.put(secondKeyColumn, card.getSecondarySlotDecrypted());
                break;
            case 2:
                values.put(firstKeyColumn, card.getPrimarySlotDecrypted());
                values.put(secondKeyColumn, card.getSecondarySlotDecrypted());
                break;
            default:
                return;
        }
        db.update(tableName, values, confNameColumn + " = ?", new String[]{card.getConfName()});
        closeDatabase(db);
        cachedCards = null;
    }

    /**
     * Checks only the length of data; a length of 16 or 32 passes, while 0 or 24 is rejected. The
     * row content comes from a new visitor card, not from data. If an active card of type 1 or 2
     * exists, the row matching the visitor card's conf name is updated; otherwise a new row is
     * inserted.
     */
    void storeCardFromBytes(byte[] data) {
        if (data == null) return;
        if (data.length < 16 || data.length % 16 != 0) return;
        Vcard existing = getFirstActiveCard();
        if (existing != null) {
            updateCard(Vcard.createVisitor(context));
        } else {
            insertCard(Vcard.createVisitor(context));
        }
    }

    /**
     * Updates the name, options, site code and type of the row whose conf name matches, and leaves
     * the data and key columns as they are. It returns the number of rows changed, or -1 when the
     * database cannot be opened.
     */
    private long updateCard(Vcard card) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return -1L;
        cachedCards = null;
        ContentValues values = new ContentValues();
        values.put(confNameColumn, card.getConfName());
        values.put(nameColumn, card.getName());
        values.put(optionsColumn, card.getOptions());
        values.put(siteCodeColumn, card.getSiteCode());
        values.put(typeColumn, card.getType());
        int rows;
        try {
            rows = db.update(tableName, values, confNameColumn + " = ?", new String[]{card.getConfName()});
        } finally {
            dirty = true;
            closeDatabase(db);
        }
        return rows;
    }

    /**
     * Reads up to 32 bytes into a zero-filled buffer, so a short file still gives a full-length
     * hex string with zeros at the end. A missing or unreadable file gives "".
     */
    private String readKeyFile() {
        byte[] out = new byte[32];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(context.getFilesDir().getPath() + "/" + keyFileName);
            fis.read(out, 0, 32);
        } catch (Exception e) {
            return "";
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (IOException ignored) {}
            }
        }
        return SecurityUtils.bytesToHexString(out, false);
    }

    /**
     * Writes hex.length()/2 bytes, so the 64-character hex key from refreshCards becomes 32 bytes
     * on disk, the amount readKeyFile reads back.
     */
    private void writeKeyFile(String hex) throws FileNotFoundException {
        File file = new File(context.getFilesDir(), keyFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(file.getPath()));
            fos.write(SecurityUtils.hexToBytes(hex), 0, hex.length() / 2);
        } catch (IOException ignored) {
        } finally {
            if (fos != null) {
                try { fos.close(); } catch (IOException ignored) {}
            }
        }
    }

    /**
     * Like updateCard, but also rewrites the data column. The uuid, origin, status and key columns
     * are left unchanged.
     */
    private void updateCardFields(Vcard card) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return;
        ContentValues values = new ContentValues();
        values.put(confNameColumn, card.getConfName());
        values.put(nameColumn, card.getName());
        values.put(dataColumn, card.getData());
        values.put(optionsColumn, card.getOptions());
        values.put(siteCodeColumn, card.getSiteCode());
        values.put(typeColumn, card.getType());
        try {
            db.update(tableName, values, confNameColumn + " = ?", new String[]{card.getConfName()});
        } finally {
            dirty = true;
            closeDatabase(db);
            cachedCards = null;
        }
    }

    /**
     * Needs at least 32 bytes in whole 16-byte blocks. Bytes 0 to 13 become the conf name and 16
     * to 29 the name. Bytes 14 and 15, and everything from 30 on, are not stored.
     */
    void importCardFromBytes(byte[] data) {
        if (data == null) return;
        if (data.length < 32 || data.length % 16 != 0) return;
        Vcard card = new Vcard();
        card.setConfName(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 0, 14), false));
        card.setName(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 16, 14), false));
        insertCard(card);
    }

    /**
     * Counts matching rows instead of fetching them, so duplicate conf names still give a single
     * true.
     */
    boolean hasCardWithConfName(String confNameHex) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return false;
        Cursor c = db.query(tableName, new String[]{"COUNT(*)"},
                confNameColumn + " = ?", new String[]{confNameHex}, null, null, null);
        try {
            if (c.moveToFirst()) return c.getInt(0) > 0;
        } finally {
            c.close();
            closeDatabase(db);
        }
        return false;
    }

    /**
     * Layout: conf name at 0 to 13, site code at 14 and 15, name at 16 to 29, options from bytes
     * 30 and 31 joined, and data from 32 to the end. A 48-byte payload gives 16 data bytes. An
     * existing conf name is updated in place; a new one is inserted.
     */
    void importCardRecord(byte[] data) {
        if (data == null) return;
        if (data.length < 48 || data.length % 16 != 0) return;
        Vcard card = new Vcard(false);
        card.setConfName(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 0, 14), false));
        card.setSiteCode(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 14, 2), false));
        card.setName(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 16, 14), false));
        card.setOptions(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 30, 1), false)
                + SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 31, 1), false));
        card.setData(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 32, data.length - 32), false));
        if (hasCardWithConfName(card.getConfName())) {
            updateCardFields(card);
        } else {
            insertCard(card);
        }
    }

    /**
     * Layout: bytes 0–13 are the conf name, byte 14 is the slot selector, and bytes 16–31
     * are the slot value. Only cards that already exist are updated; unknown names are ignored.
     */
    void updateCardFromBytes(byte[] data) {
        if (data == null) return;
        if (data.length < 32 || data.length % 16 != 0) return;
        Vcard card = new Vcard();
        card.setConfNameBytes(SecurityUtils.copyRange(data, 0, 14));
        // The selector byte is passed on unchanged, and updateCardKeys ignores any value other
        // than 0, 1 or 2. The 16 value bytes become the hex slot value.
        card.setSlotValue(SecurityUtils.copyRange(data, 14, 1)[0], SecurityUtils.bytesToHexString(SecurityUtils.copyRange(data, 16, 16), false));
        if (hasCardWithConfName(card.getConfName())) {
            updateCardKeys(card);
        }
    }

    /**
     * Inserts all cards through one open handle, with no transaction around them. A failure stops
     * the loop and returns false, and cards inserted before it stay in the table. The state column
     * is not written here, so its default of 1 applies.
     */
    boolean insertCards(List<Vcard> cards) {
        SQLiteDatabase db = openWritableDatabase();
        if (db != null && db.isOpen()) {
            boolean result = true;
            try {
                for (Vcard card : cards) {
                    ContentValues values = new ContentValues();
                    values.put(confNameColumn, card.getConfName());
                    values.put(nameColumn, card.getName());
                    values.put(dataColumn, card.getData());
                    values.put(optionsColumn, card.getOptions());
                    values.put(siteCodeColumn, card.getSiteCode());
                    values.put(uuidColumn, card.getUUID());
                    values.put(originatingServerColumn, card.getOriginatingServer());
                    values.put(typeColumn, card.getType());
                    values.put(transferableColumn, card.getIsTransferable());
                    values.put(extraColumn, card.getVisitorInfo());
                    // Type 1 stores the slots without decryption, types 2 and 3 store the
                    // decrypted slots, and any other type stores CryptoUtil's default value. This
                    // keeps the NOT NULL key columns filled in every case.
                    if (card.getType() == 1) {
                        values.put(firstKeyColumn, card.getPrimarySlot(false));
                        values.put(secondKeyColumn, card.getSecondarySlot(false));
                    } else if (card.getType() == 2) {
                        values.put(firstKeyColumn, card.getPrimarySlotDecrypted());
                        values.put(secondKeyColumn, card.getSecondarySlotDecrypted());
                    } else if (card.getType() == 3) {
                        values.put(firstKeyColumn, card.getPrimarySlotDecrypted());
                        values.put(secondKeyColumn, card.getSecondarySlotDecrypted());
                        values.put(statusColumn, card.getStatus());
                    } else {
                        values.put(firstKeyColumn, CryptoUtil.defaultSlotValue);
                        values.put(secondKeyColumn, CryptoUtil.defaultSlotValue);
                    }
                    db.insertOrThrow(tableName, null, values);
                }
            } catch (Exception e) {
                result = false;
            } finally {
                closeDatabase(db);
                dirty = true;
                cachedCards = null;
            }
            return result;
        }
        return false;
    }

    /**
     * Regenerates the card-derived key and stores it in both the key file and the preference,
     * which are the two copies that shouldRefresh compares. dirty is cleared only after both
     * writes, so an empty derivation leaves it set and the next check tries again.
     */
    void refreshCards() {
        lock.lock();
        try {
            refreshing = true;
            String newKey = loadDerivedKey();
            if (newKey == null || newKey.length() == 0) {
                refreshing = false;
                return;
            }
            writeKeyFile(newKey);
            PrefsStore.setTokenValue(null, newKey);
            dirty = false;
            TaptapService svc = TaptapService.getInstance();
            if (svc != null) {
                // The service's security check starts only after the new key has been stored.
                svc.securityCheckStart();
            }
            refreshing = false;
        } catch (FileNotFoundException e) {
        } finally {
            lock.unlock();
        }
    }

    /**
     * Deletes first and then refreshes, so the new key is derived from the cards that remain.
     * Deletion is refused for rows of type 1 or 2.
     */
    void removeCardByUuid(String uuid) {
        this.dirty = true;
        deleteCardByUuid(null, true, uuid);
        refreshCards();
    }

    private static String buildKeyFileName() {
        int[] ex = new int[100];
        char[] t = SecurityUtils.buildCharTable();
        int i = 0;
        int idx = 0;
        ex[idx++] = SecurityUtils.mixValue(60)*2 + 2;
        ex[idx++] = SecurityUtils.mixValue(150)*5 + 2;
        ex[idx++] = SecurityUtils.mixValue(135)*15 + 1;
        ex[idx++] = SecurityUtils.mixValue(15)*14 + 2;
        ex[idx++] = SecurityUtils.mixValue(27)*6 + 1;
        ex[idx++] = SecurityUtils.mixValue(48)*12 - 2;
        ex[idx++] = SecurityUtils.mixValue(15)*3;
        ex[idx++] = SecurityUtils.mixValue(120)*2 + 1;
        StringBuilder sb = new StringBuilder(100);
        while (i < idx) { sb.append(t[ex[i]]); i++; }
        return sb.toString();
    }

    /**
     * Concatenates the serialized form of every enabled card.
     */
    private String buildCardPayload() {
        StringBuilder sb = new StringBuilder("");
        List<Vcard> cards = queryCards(false);
        if (cards != null && cards.size() > 0) {
            for (Vcard card : cards) {
                sb.append(card.serialize());
            }
        }
        // queryCards(false) leaves KeyAssembler's cached key in place, so it is cleared here once
        // serialization is finished.
        KeyAssembler.clearCachedKey();
        return sb.toString();
    }

    /**
     * Byte 1 of a 16-byte header holds the card count, and card i's conf name bytes start at
     * offset 16 + 16*i. Two cards give 48 bytes, with names at 16 and 32. Only the low 8 bits of
     * the count fit, so 256 cards would read as 0.
     */
    private byte[] buildCardSlots() {
        byte[] out = new byte[cachedCards.size() * 16 + 16];
        out[1] = (byte) cachedCards.size();
        for (int i = 0; i < cachedCards.size(); i++) {
            byte[] confName = SecurityUtils.hexToBytes(cachedCards.get(i).getConfName());
            System.arraycopy(confName, 0, out, i * 16 + 16, confName.length);
        }
        return out;
    }

    private byte[] getKeyBytes() {
        return SecurityUtils.hexToBytes(keyMaterial);
    }

    /**
     * Derives the password only when a new open is needed; an open handle is returned as it is.
     * When the open fails, a toast is shown and the old field is returned, which is null if no
     * open has ever succeeded.
     */
    private SQLiteDatabase openWritableDatabase() {
        if (database == null || !database.isOpen()) {
            String pwd = deriveKey(false);
            try {
                database = getWritableDatabase(pwd);
            } catch (Exception e) {
                SecurityUtils.showToast(context, "Could not open database");
            }
        }
        return database;
    }

    /**
     * Shares the database field with openWritableDatabase, so a writable handle that is already
     * open is returned here unchanged.
     */
    private SQLiteDatabase openReadableDatabase() {
        if (database == null || !database.isOpen()) {
            String pwd = deriveKey(false);
            try {
                database = getReadableDatabase(pwd);
            } catch (Exception e) {
                SecurityUtils.showToast(context, "Could not open database");
            }
        }
        return database;
    }

    /**
     * Does nothing while ArcBlue is absent or scanning, so the handle stays open for use during a
     * scan. A non-null db is closed but the field is left as it is; the open methods notice the
     * closed state and reopen.
     */
    void closeDatabase(SQLiteDatabase db) {
        if (ArcBlue.instance == null || ArcBlue.instance.isScanning()) return;
        if (db != null) {
            db.close();
        } else if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Forces a key refresh before opening, then reads every row with status "1" into a new Vcard.
     * It returns null, not an empty list, when no row matches or the database cannot be opened. If
     * reading throws, it keeps whatever cards were collected before the error.
     */
    private List<Vcard> queryCards(boolean clearKeyAfter) {
        deriveKey(true);
        SQLiteDatabase db = openReadableDatabase();
        net.sqlcipher.Cursor c = null;
        List<Vcard> cards = null;
        if (db == null) {
            KeyAssembler.clearCachedKey();
            return null;
        }
        try {
            c = db.query(tableName, null, statusColumn + " =?", new String[]{"1"}, null, null, null);
            if (c.moveToFirst()) {
                cards = new ArrayList<>();
                do {
                    Vcard card = new Vcard();
                    card.setId(c.getString(c.getColumnIndex(rowIdColumn)));
                    card.setConfName(c.getString(c.getColumnIndex(confNameColumn)));
                    card.setName(c.getString(c.getColumnIndex(nameColumn)));
                    card.setOptions(c.getString(c.getColumnIndex(optionsColumn)));
                    card.setData(c.getString(c.getColumnIndex(dataColumn)));
                    card.setSiteCode(c.getString(c.getColumnIndex(siteCodeColumn)));
                    card.setIndex(c.getInt(c.getColumnIndex(indexColumn)));
                    card.setSlotValue(0, c.getString(c.getColumnIndex(firstKeyColumn)));
                    card.setSlotValue(1, c.getString(c.getColumnIndex(secondKeyColumn)));
                    card.setUUID(c.getString(c.getColumnIndex(uuidColumn)));
                    card.setOriginatingServer(c.getString(c.getColumnIndex(originatingServerColumn)));
                    card.setType(c.getInt(c.getColumnIndex(typeColumn)));
                    card.setStatus(c.getInt(c.getColumnIndex(statusColumn)));
                    card.setIsTransferable(c.getInt(c.getColumnIndex(transferableColumn)));
                    card.setState(c.getInt(c.getColumnIndex(stateColumn)));
                    card.setVisitorInfo(c.getString(c.getColumnIndex(extraColumn)));
                    cards.add(card);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            c.close();
            closeDatabase(db);
        }
        // The cached key is kept while a scan runs, and also when clearKeyAfter is false, in which
        // case the caller clears it itself.
        if (clearKeyAfter && ArcBlue.currentInstance() != null && !ArcBlue.currentInstance().isScanning()) {
            KeyAssembler.clearCachedKey();
        }
        return cards;
    }

    /**
     * Type 0 and type 3 cards are skipped. It returns the first remaining cached card in query
     * order, or null when none is left.
     */
    private Vcard getFirstActiveCard() {
        if (cachedCards == null) {
            this.cachedCards = queryCards(true);
        }
        List<Vcard> filtered = null;
        if (cachedCards != null && cachedCards.size() > 0) {
            filtered = new ArrayList<>();
            for (Vcard card : cachedCards) {
                if (card.getType() != 0 && card.getType() != 3) {
                    filtered.add(card);
                }
            }
        }
        return (filtered != null && filtered.size() > 0) ? filtered.get(0) : null;
    }

    /**
     * Same filter as getFirstActiveCard, but returns the whole list. The result is null, not
     * empty, when the cache holds no cards.
     */
    private List<Vcard> getActiveCards() {
        if (cachedCards == null) {
            this.cachedCards = queryCards(true);
        }
        List<Vcard> filtered = null;
        if (cachedCards != null && cachedCards.size() > 0) {
            filtered = new ArrayList<>();
            for (Vcard card : cachedCards) {
                if (card.getType() != 0 && card.getType() != 3) {
                    filtered.add(card);
                }
            }
        }
        return filtered;
    }

    /**
     * Only the first active card is checked, so a CSN-plus card later in the list does not count.
     */
    boolean hasCsnPlusCard() {
        List<Vcard> active = getActiveCards();
        return active != null && active.size() > 0 && active.get(0).isCSNplus();
    }

    /**
     * The distinct query returns each origin once, and null values are left out. It returns null
     * instead of an empty list when the table has no rows at all.
     */
    List<String> getOriginatingServers() {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return null;
        Cursor c = db.query(true, tableName, new String[]{originatingServerColumn},
                null, null, null, null, null, null);
        try {
            if (c.moveToFirst()) {
                List<String> servers = new ArrayList<>();
                do {
                    String server = c.getString(c.getColumnIndex(originatingServerColumn));
                    if (server != null) servers.add(server);
                } while (c.moveToNext());
                return servers;
            }
        } finally {
            c.close();
            closeDatabase(db);
        }
        return null;
    }

    boolean insertDefaultCard(Context ctx) {
        // The checks short-circuit in order: the preference flag, then any active card, then the
        // insert. The flag is set only when the insert returns a row id of 0 or more.
        if (PrefsStore.isDefaultCardAdded(ctx) || hasCards() || insertCard(Vcard.createDefault(ctx, false)) < 0) {
            return false;
        }
        PrefsStore.setDefaultCardAdded(ctx, true);
        return true;
    }

    private boolean hasCards() {
        List<Vcard> active = getActiveCards();
        return active != null && active.size() > 0;
    }

    /**
     * Moves the first CSN or CSN-plus card to the end of the list in place; [A, csn, B] becomes
     * [A, B, csn]. It returns right after changing the list, so the iterator is never advanced
     * over the modified list.
     */
    private List<Vcard> prioritizeCsnCard(List<Vcard> cards) {
        if (cards == null || cards.size() <= 1) return cards;
        Iterator<Vcard> it = cards.iterator();
        while (it.hasNext()) {
            Vcard card = it.next();
            if (card.isCSN() || card.isCSNplus()) {
                cards.remove(card);
                cards.add(card);
                return cards;
            }
        }
        return cards;
    }

    /**
     * Returns the new row id, or -1 when no open database is available. insertOrThrow lets
     * constraint failures reach the caller, while the finally block still drops the cache. Unlike
     * insertCards, the state column is written.
     */
    long insertCard(Vcard card) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null || !db.isOpen()) return -1L;

        ContentValues values = new ContentValues();
        values.put(confNameColumn, card.getConfName());
        values.put(nameColumn, card.getName());
        values.put(dataColumn, card.getData());
        values.put(optionsColumn, card.getOptions());
        values.put(siteCodeColumn, card.getSiteCode());
        values.put(uuidColumn, card.getUUID());
        values.put(originatingServerColumn, card.getOriginatingServer());
        values.put(typeColumn, card.getType());
        values.put(transferableColumn, card.getIsTransferable());
        values.put(stateColumn, card.getState());
        values.put(extraColumn, card.getVisitorInfo());
        if (card.getType() == 1) {
            values.put(firstKeyColumn, card.getPrimarySlot(false));
            values.put(secondKeyColumn, card.getSecondarySlot(false));
        } else if (card.getType() == 2) {
            values.put(firstKeyColumn, card.getPrimarySlotDecrypted());
            values.put(secondKeyColumn, card.getSecondarySlotDecrypted());
        } else if (card.getType() == 3) {
            values.put(firstKeyColumn, card.getPrimarySlotDecrypted());
            values.put(secondKeyColumn, card.getSecondarySlotDecrypted());
            values.put(statusColumn, card.getStatus());
        } else {
            values.put(firstKeyColumn, CryptoUtil.defaultSlotValue);
            values.put(secondKeyColumn, CryptoUtil.defaultSlotValue);
        }
        try {
            return db.insertOrThrow(tableName, null, values);
        } finally {
            dirty = true;
            cachedCards = null;
            closeDatabase(db);
        }
    }

    /**
     * Pairs uuids.get(i) with isTransferable[i]. If the array is shorter, the exception is
     * swallowed and the remaining uuids are left unchanged.
     */
    protected void updateTransferableFlags(List<String> uuids, boolean[] isTransferable) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return;
        try {
            for (int i = 0; i < uuids.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(transferableColumn, isTransferable[i] ? 1 : 0);
                db.update(tableName, values, uuidColumn + " = ?", new String[]{uuids.get(i)});
            }
        } catch (Exception e) {
        } finally {
            closeDatabase(db);
            dirty = true;
            cachedCards = null;
        }
    }

    /**
     * Returns true only when a freshly derived key differs from the key file or from the
     * preference. A dirty flag, a missing token or a missing key file starts refreshCards instead
     * and returns false.
     */
    boolean shouldRefresh() {
        if (refreshing) return false;
        if (dirty) {
            refreshCards();
            return false;
        }
        ArcBlue b = ArcBlue.currentInstance();
        if (b == null || b.context == null) return false;
        String derived = loadDerivedKey();
        if (derived == null || derived.length() == 0) return false;
        String tokenKey = PrefsStore.getTokenValue(b.context);
        if (tokenKey == null || tokenKey.length() == 0) {
            refreshCards();
            return false;
        }
        String fileKey = readKeyFile();
        if (fileKey == null || fileKey.length() == 0) {
            refreshCards();
            return false;
        }
        return !derived.equals(fileKey) || !derived.equals(tokenKey);
    }

    /**
     * Deletes by conf name with no type check, unlike removeNonActiveCard.
     */
    private boolean removeCard(String confName) {
        return deleteCardByConfName(null, true, confName);
    }

    /**
     * The response is 16 bytes. Byte 0 is 0 when the card was deleted and 32 otherwise, the same
     * not-found code that exportCardBytes uses.
     */
    byte[] getCardStatusBytes(byte[] payload) {
        String confName = SecurityUtils.bytesToHexString(SecurityUtils.copyRange(payload, 0, 14), false);
        byte[] out = new byte[16];
        if (removeCard(confName)) {
            out[0] = 0;
        } else {
            out[0] = 32;
        }
        return out;
    }

    /**
     * Keeps cards with this site code. Cards that need a screen unlock are included only when the
     * device is secured and currently unlocked. The returned list is new, but its Vcard objects
     * are the cached ones.
     */
    List<Vcard> getCardsBySite(String siteCode) {
        if (cachedCards == null) {
            this.cachedCards = queryCards(true);
        }
        List<Vcard> result = null;
        if (cachedCards != null) {
            result = new ArrayList<>();
            for (Vcard card : cachedCards) {
                if (card.getSiteCode().equals(siteCode)) {
                    if (!card.isScreenUnlockRequiredToAuth() || (SecurityUtils.isDeviceSecured(context) && !SecurityUtils.isKeyguardLocked(context))) {
                        result.add(card);
                    }
                }
            }
        }
        return result != null ? new ArrayList<>(result) : null;
    }

    /**
     * Deletes only the row with the default conf name, then refreshes the stored key.
     */
    void resetCards() {
        dirty = true;
        deleteCardByConfName(null, true, Vcard.defaultConfName);
        refreshCards();
    }

    /**
     * Returns new Vcard copies, so callers can change them without touching the cache.
     * forceRefresh drops the cache first, so the database is read again.
     */
    List<Vcard> getCardsCopy(boolean forceRefresh) {
        if (forceRefresh) {
            cachedCards = null;
        }
        if (cachedCards == null) {
            this.cachedCards = queryCards(true);
        }
        if (cachedCards == null || cachedCards.size() == 0) return null;
        List<Vcard> copy = new ArrayList<>();
        for (Vcard card : cachedCards) {
            copy.add(new Vcard(card, false));
        }
        return copy;
    }

    /**
     * Same as getCardsCopy(false): the cache is reused when present, and null is returned when no
     * enabled cards exist.
     */
    List<Vcard> copyCards() {
        if (cachedCards == null) {
            this.cachedCards = queryCards(true);
        }
        if (cachedCards == null || cachedCards.size() == 0) return null;
        List<Vcard> copy = new ArrayList<>();
        for (Vcard card : cachedCards) {
            copy.add(new Vcard(card, false));
        }
        return copy;
    }

    /**
     * Returns true even when no row has this conf name, because update's count of changed rows is
     * not checked.
     */
    boolean setCardState(String confName, int state) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return false;
        ContentValues values = new ContentValues();
        values.put(stateColumn, state);
        try {
            db.update(tableName, values, confNameColumn + " = ?", new String[]{confName});
        } catch (Exception e) {
            return false;
        } finally {
            dirty = true;
            closeDatabase(db);
            cachedCards = null;
        }
        return true;
    }

    /**
     * Leaves rows of type 1 or 2 in place, and does nothing when the database cannot be opened. If
     * no row matches, the delete finds nothing but the key refresh still runs.
     */
    void removeNonActiveCard(String confName) {
        if (isConfNameUsable(confName)) return;
        dirty = true;
        deleteCardByConfName(null, true, confName);
        refreshCards();
    }

    /**
     * Every row with this uuid first gets the same random values, then rows with the new random
     * uuid are deleted. Vcard.random() must therefore include a uuid value, or the lookup on the
     * next line throws.
     */
    private boolean deleteCardByUuid(SQLiteDatabase db, boolean close, String uuid) {
        if (isUuidUsable(uuid)) return false;
        if (db == null || !db.isOpen()) {
            db = openWritableDatabase();
        }
        if (db == null) return false;
        // the row is overwritten with random values before it is deleted
        ContentValues values = Vcard.random();
        db.update(tableName, values, uuidColumn + " = ?", new String[]{uuid});
        boolean deleted = db.delete(tableName, uuidColumn + " = ?", new String[]{values.get(uuidColumn).toString()}) > 0;
        if (close) {
            closeDatabase(db);
        }
        cachedCards = null;
        return deleted;
    }

    /**
     * Sets status to 1, which puts the card back into queryCards results. It returns true even
     * when no row matches.
     */
    boolean enableCard(String confName) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return false;
        ContentValues values = new ContentValues();
        values.put(statusColumn, 1);
        try {
            db.update(tableName, values, confNameColumn + " = ?", new String[]{confName});
        } catch (Exception e) {
            return false;
        } finally {
            dirty = true;
            closeDatabase(db);
            cachedCards = null;
        }
        return true;
    }

    /**
     * A null card counts as success with nothing to do. With no active cards, a default row is
     * inserted first so there is a row to overwrite. Then every type 1 or 2 row takes the card's
     * type, data, options and uuid.
     */
    boolean replaceActiveCard(Vcard card) {
        if (card == null) return true;
        if (!hasCards()) {
            insertCard(Vcard.createDefault(context, false));
        }
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return false;
        try {
            ContentValues values = new ContentValues();
            values.put(typeColumn, card.getType());
            values.put(dataColumn, card.getData());
            values.put(optionsColumn, card.getOptions());
            values.put(uuidColumn, card.getUUID());
            db.update(tableName, values, typeColumn + " = ? OR " + typeColumn + " = ? ",
                    new String[]{String.valueOf(2), String.valueOf(1)});
        } catch (Exception e) {
            return false;
        } finally {
            closeDatabase(db);
            dirty = true;
            cachedCards = null;
        }
        return true;
    }

    /**
     * Reuses one status=1 value set for every card. An exception stops the loop and returns false,
     * and rows already enabled stay enabled.
     */
    boolean enableCards(List<Vcard> cards) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return false;
        ContentValues values = new ContentValues();
        values.put(statusColumn, 1);
        try {
            for (Vcard card : cards) {
                db.update(tableName, values, confNameColumn + " = ?", new String[]{card.getConfName()});
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeDatabase(db);
            dirty = true;
            cachedCards = null;
        }
        return true;
    }

    /**
     * A card matches when its site code equals the reader's serial and any screen-unlock rule is
     * met; on a CSN request, CSN cards are excluded from this site match. Readers with the option
     * flag also match CSN-plus cards on CSN requests, and CSN or CSN-plus cards on other requests.
     * prioritizeCsnCard then moves one CSN card to the end.
     */
    List<Vcard> getCardsForRequest(BleTag reader, boolean isCsn) {
        if (cachedCards == null) {
            this.cachedCards = queryCards(true);
        }
        List<Vcard> result = null;
        if (cachedCards != null) {
            result = new ArrayList<>();
            for (Vcard card : cachedCards) {
                boolean conditionMatched;
                if (card.getSiteCode().equals(reader.getSerialHex()) && isCsn && !card.isCSN()
                        && (!card.isScreenUnlockRequiredToAuth() || (SecurityUtils.isDeviceSecured(context) && !SecurityUtils.isKeyguardLocked(context)))) {
                    conditionMatched = true;
                } else if (card.getSiteCode().equals(reader.getSerialHex()) && !isCsn
                        && (!card.isScreenUnlockRequiredToAuth() || (SecurityUtils.isDeviceSecured(context) && !SecurityUtils.isKeyguardLocked(context)))) {
                    conditionMatched = true;
                } else if (reader.isOptionFlag() && isCsn && card.isCSNplus()) {
                    conditionMatched = true;
                } else {
                    conditionMatched = reader.isOptionFlag() && !isCsn && (card.isCSN() || card.isCSNplus());
                }
                if (conditionMatched) {
                    result.add(card);
                }
            }
        }
        List<Vcard> prioritized = prioritizeCsnCard(result);
        return prioritized != null ? new ArrayList<>(prioritized) : prioritized;
    }

    /**
     * Applies the same random overwrite and delete as deleteCardByUuid, but keyed by conf name and
     * with no type check. Vcard.random() must include a conf name value.
     */
    private boolean deleteCardByConfName(SQLiteDatabase db, boolean close, String confName) {
        if (db == null || !db.isOpen()) {
            db = openWritableDatabase();
        }
        if (db == null) return false;
        // the row is overwritten with random values before it is deleted
        ContentValues values = Vcard.random();
        db.update(tableName, values, confNameColumn + " = ?", new String[]{confName});
        boolean deleted = db.delete(tableName, confNameColumn + " = ?", new String[]{values.get(confNameColumn).toString()}) > 0;
        if (close) {
            closeDatabase(db);
        }
        cachedCards = null;
        return deleted;
    }

    /**
     * Searches only enabled cached cards and returns the last match, so with duplicate conf names
     * the later row wins.
     */
    Vcard findCardByConfName(String confName) {
        if (cachedCards == null) {
            this.cachedCards = queryCards(true);
        }
        Vcard result = null;
        if (cachedCards != null) {
            for (Vcard card : cachedCards) {
                if (card.getConfName().equals(confName)) {
                    result = card;
                }
            }
        }
        return result;
    }

    /**
     * Reply layout: byte 0 is status 0, bytes 1 and 2 the site code, 16 to 29 the name, 30 the
     * first options byte, 31 zero, and data from 32. The buffer is sized from the data length
     * rounded down to 16, so padWithZeros must return a multiple of 16 or the last copy overruns.
     */
    byte[] exportCardBytes(byte[] payload) {
        String confName = SecurityUtils.bytesToHexString(SecurityUtils.copyRange(payload, 0, 14), false);
        Vcard card = findCardByConfName(confName);
        if (card != null) {
            byte[] data = SecurityUtils.padWithZeros(SecurityUtils.hexToBytes(card.getData()));
            byte[] out = new byte[(data.length / 16) * 16 + 32];
            byte[] site = SecurityUtils.hexToBytes(card.getSiteCode());
            byte[] name = SecurityUtils.hexToBytes(card.getName());
            byte[] options = SecurityUtils.hexToBytes(card.getOptions());
            out[0] = 0;
            out[1] = site[0];
            out[2] = site[1];
            System.arraycopy(name, 0, out, 16, 14);
            out[30] = options[0];
            out[31] = 0;
            System.arraycopy(data, 0, out, 32, data.length);
            return out;
        }
        // An unknown conf name gives a 16-byte reply with 32 in byte 0, the same not-found code as
        // getCardStatusBytes.
        byte[] out = new byte[16];
        out[0] = 32;
        return out;
    }

    /**
     * Returns a copy of the first CSN or CSN-plus card among the enabled cards, so changes to it
     * do not reach the cache.
     */
    Vcard getCsnCard() {
        List<Vcard> cards = getCardsCopy(false);
        if (cards != null && cards.size() > 0) {
            for (Vcard card : cards) {
                if (card.isCSN() || card.isCSNplus()) {
                    return card;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns "" both when there are no cards and when none of them is CSN or CSN-plus.
     */
    String getCsnData() {
        List<Vcard> cards = getCardsCopy(false);
        if (cards != null && cards.size() > 0) {
            for (Vcard card : cards) {
                if (card.isCSN() || card.isCSNplus()) {
                    return card.getDataBytesOnly();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Reads rows of types 1 to 3 whatever their status, reusing one Vcard for every row. Normally
     * a pair needs both a uuid and an origin; for backup, a uuid and isTransferable() are enough,
     * so the origin in the pair may be null. Each pair is [uuid, origin].
     */
    List<List<String>> getCardUuidPairs(boolean forBackup) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) return new ArrayList<>();
        Cursor c = db.query(tableName,
                new String[]{optionsColumn, uuidColumn, originatingServerColumn},
                typeColumn + " =? OR " + typeColumn + " =? OR " + typeColumn + " =?",
                new String[]{"1", "2", "3"}, null, null, null);
        List<List<String>> result = new ArrayList<>();
        List<String> entry = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                Vcard card = new Vcard(true);
                do {
                    card.setOptions(c.getString(c.getColumnIndex(optionsColumn)));
                    card.setUUID(c.getString(c.getColumnIndex(uuidColumn)));
                    card.setOriginatingServer(c.getString(c.getColumnIndex(originatingServerColumn)));
                    if ((!forBackup && card.getUUID() != null && card.getOriginatingServer() != null)
                            || (forBackup && card.getUUID() != null && card.isTransferable())) {
                        entry.add(card.getUUID());
                        entry.add(card.getOriginatingServer());
                        // The pair is copied before entry.clear(), so each element of the result
                        // keeps its own two values.
                        result.add(new ArrayList<>(entry));
                        entry.clear();
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            c.close();
            closeDatabase(db);
        }
        return result;
    }
}
