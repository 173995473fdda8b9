/*
 * Keeps the SDK's settings and stored strings in one private SharedPreferences file whose name and
 * every key are computed at runtime instead of written as literals. init must run first: it builds
 * the file name and all key strings, then preloads several values; before that every name and key
 * field is still null. Values are cached in two ways: load methods copy a setting into a static
 * field that plain getters return, and booleans such as the flags use a tri-state int filled on
 * first read and overwritten by their setter. Setters write through an Editor with apply, and the
 * sensitivity and enable setters also notify a running TaptapService.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All state is static, so every caller in the process shares one set of keys and caches, and no
 * cache is ever reset to the unread state once filled.
 */
final class PrefsStore
{
    /**
     * Assigned only in init from ReaderListener.buildPrefsName; every read and write in this class
     * opens the file by this name.
     */
    private static String prefsFileName;

    /**
     * Each key field is assigned exactly once, in init, by the matching build method.
     */
    private static String primaryLevelKey;
    private static String secondaryLevelKey;
    private static String enabledKey;
    private static String autoStartKey;
    private static String sensitivityKey;
    private static String tokenKey;
    private static String tokenValueKey;
    private static String syncTimeKey;
    private static String promptKey;
    private static String reportingKey;
    private static String flagVKey;
    private static String flagXKey;
    private static String flagWKey;
    private static String flagYKey;
    private static String flagCKey;
    private static String deviceIdKey;
    private static String debugKey;
    private static String serverUrlKey;
    private static String lastUpdatedKey;

    /**
     * Mirrors filled by the load methods and by the setters; isEnabled, getPrimaryLevel and
     * getSecondaryLevel return these fields without touching the file, so before init they give
     * Java defaults (false and 0), not the stored defaults.
     */
    private static boolean enabled;
    private static int primaryLevel;
    private static int secondaryLevel;
    private static boolean autoStart;
    private static boolean reporting;
    // Cached flag values: -1 = not read yet, 0 = false, 1 = true
    private static int flagXCached = -1;
    private static int promptCached = -1;
    private static int flagVCached = -1;
    private static int flagYCached = -1;
    private static int flagWCached = -1;
    private static int flagCCached = -1;
    private static int debugCached = -1;
    /**
     * Uses -1 as the unread marker, so if -1 itself were stored, getSyncTime would reread the file
     * on every call.
     */
    private static long syncTime = -1;

    // Preference keys are assembled at runtime from character tables

    private static String buildPromptKey()
    {
        // Each character is taken from ReaderListener.charTable at an index made of an IndexMath
        // or IndexShift result plus a constant; the key is always six characters, one per line,
        // and any index outside the table throws ArrayIndexOutOfBoundsException.
        final char[] chars = ReaderListener.charTable;
        String a = "" + chars[IndexMath.mix(IndexMath.base(), IndexMath.base(), IndexMath.base()) + 44];
        a += chars[IndexMath.mixFloat((float) IndexMath.base(), (int) IndexMath.base()) + 44];
        a += chars[IndexShift.shift(IndexMath.base())];
        a += chars[IndexMath.offset(IndexMath.base()) + 3];
        a += chars[IndexMath.offset(IndexMath.base()) + 14];
        a += chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 29];
        return a;
    }

    /**
     * Same six-step scheme; the order of the appends is the order of characters in the key, so
     * reordering lines changes the key and orphans values already stored under it.
     */
    private  static String buildPrimaryLevelKey()
    {
        final char[] chars = ReaderListener.charTable;
        String o = "" + chars[IndexMath.fold(IndexMath.base()) + 25];
        o += chars[IndexShift.shift(IndexMath.base())];
        o += chars[IndexMath.offset(IndexMath.base()) + 7];
        o += chars[IndexMath.offset(IndexMath.base()) + 8];
        o += chars[IndexShift.shift(IndexMath.base()) + 17];
        o += chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 33];
        return o;
    }

    private static String buildSecondaryLevelKey()
    {
        final char[] chars = ReaderListener.charTable;
        // Same six-step scheme; the index expressions here are a different arrangement of the ones
        // in buildPrimaryLevelKey.
        String p = "" + chars[IndexMath.fold(IndexMath.base()) + 16];
        p += chars[IndexMath.offset(IndexMath.base()) + 7];
        p += chars[IndexShift.shift(IndexMath.base())];
        p += chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 33];
        p += chars[IndexMath.offset(IndexMath.base()) + 8];
        p += chars[IndexMath.mix(IndexMath.base(), IndexMath.base(), IndexMath.base()) + 30];
        return p;
    }

    private static String buildEnabledKey()
    {
        final char[] chars = ReaderListener.charTable;
        // Same six-step scheme as the other charTable keys.
        String q = "" + chars[IndexMath.offset(IndexMath.base()) + 21];
        q += chars[IndexMath.offset(IndexMath.base()) + 47];
        q += chars[IndexShift.shift(IndexMath.base())];
        q += chars[IndexMath.mix(IndexMath.base(), IndexMath.base(), IndexMath.base()) + 43];
        q += chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 23];
        q += chars[IndexMath.offset(IndexMath.base()) + 9];
        return q;
    }

    private static String buildSensitivityKey()
    {
        final char[] chars = ReaderListener.charTable;
        // Shares its last five index expressions with buildFlagVKey; only the first constant
        // differs (39 here, 12 there), so the first characters come from slots 27 apart and that
        // is the only place the two keys can differ.
        String s = "" + chars[IndexMath.mixFloat((float) IndexMath.base(), (int) IndexMath.base()) + 39];
        s += chars[IndexMath.mix(IndexMath.base(), IndexMath.base(), IndexMath.base()) + 54];
        s += chars[IndexShift.shift(IndexMath.base())];
        s += chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 41];
        s += chars[IndexMath.offset(IndexMath.base()) + 10];
        s += chars[IndexMath.offset(IndexMath.base()) + 1];
        return s;
    }

    private static String buildFlagVKey()
    {
        final char[] chars = ReaderListener.charTable;
        // Must stay distinct from the sensitivity key, which uses the same five trailing
        // expressions; two equal keys would make both settings read and write one stored value.
        String v = "" + chars[IndexMath.mixFloat((float) IndexMath.base(), (int) IndexMath.base()) + 12];
        v += chars[IndexMath.mix(IndexMath.base(), IndexMath.base(), IndexMath.base()) + 54];
        v += chars[IndexShift.shift(IndexMath.base())];
        v += chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 41];
        v += chars[IndexMath.offset(IndexMath.base()) + 10];
        v += chars[IndexMath.offset(IndexMath.base()) + 1];
        return v;
    }

    private static String buildTokenValueKey()
    {
        final char[] chars = ReaderListener.charTable;
        // Because * and / bind tighter than + and run left to right, the first index is fold(...)
        // + (m * 25) / 5 with integer division; if mixFloat returned 3, that adds 75 / 5 = 15.
        String z = "" + chars[IndexMath.fold(IndexMath.base()) + IndexMath.mixFloat((float) IndexMath.base(), (int) IndexMath.base()) * 25 / 5];
        // The remaining five index expressions are the same as in buildPrimaryLevelKey, so these
        // two keys can differ only in their first character.
        z += chars[IndexShift.shift(IndexMath.base())];
        z += chars[IndexMath.offset(IndexMath.base()) + 7];
        z += chars[IndexMath.offset(IndexMath.base()) + 8];
        z += chars[IndexShift.shift(IndexMath.base()) + 17];
        z += chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 33];
        return z;
    }

    private static String buildSyncTimeKey()
    {
        final char[] chars = ReaderListener.charTable;
        // The fifth character reuses the first-character expression of buildTokenValueKey.
        String b = "" + chars[IndexMath.offset(IndexMath.base()) + 7];
        b += chars[IndexShift.shift(IndexMath.base())];
        b += chars[IndexMath.offset(IndexMath.base()) + 18];
        b += chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 26];
        b += chars[IndexMath.fold(IndexMath.base()) + IndexMath.mixFloat((float) IndexMath.base(), (int) IndexMath.base()) * 25 / 5];
        b += chars[IndexShift.shift(IndexMath.base()) + 51];
        return b;
    }

    private static String buildFlagCKey()
    {
        final char[] chars = ReaderListener.charTable;
        // The third and sixth characters use the same index expression,
        // IndexShift.shift(IndexMath.base()).
        String c = "" + chars[IndexMath.mixPair(IndexMath.base(), IndexMath.base()) + 22];
        c += chars[IndexMath.offset(IndexMath.base()) + 17];
        c += chars[IndexShift.shift(IndexMath.base())];
        c += chars[IndexMath.offset(IndexMath.base()) + 1];
        c += chars[IndexShift.shift(IndexMath.base()) + 5];
        c += chars[IndexShift.shift(IndexMath.base())];
        return c;
    }

    private static String buildServerUrlKey()
    {
        final char[] chars = ReaderListener.charTable;
        // Seven characters from only three index expressions, arranged as first, second, third,
        // second, first, second, third.
        String d = "" + chars[IndexMath.offset(IndexMath.base()) + 1];
        d += chars[IndexMath.offset(IndexMath.base()) + 17];
        d += chars[IndexShift.shift(IndexMath.base()) + 5];
        d += chars[IndexMath.offset(IndexMath.base()) + 17];
        d += chars[IndexMath.offset(IndexMath.base()) + 1];
        d += chars[IndexMath.offset(IndexMath.base()) + 17];
        d += chars[IndexShift.shift(IndexMath.base()) + 5];
        return d;
    }

    /**
     * Second key scheme: positions are computed through SecurityUtils.step over a table built on each
     * call. Only the first pos entries of the 100-slot array are used.
     */
    private static String buildTokenKey()
    {
        // pos counts the appended indices, so the key's length equals the number of idx
        // assignments, eight here; each index has the form step(n) * k + c and must fall inside
        // the table returned by buildCharTable.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(100) * 7 + 1;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(18) * 9;
        idx[pos++] = SecurityUtils.step(100) * 7 + 1;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    private static String buildDebugKey()
    {
        // Nine indices, so a nine-character key, built the same way as buildTokenKey.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(72) * 10 - 1;
        idx[pos++] = SecurityUtils.step(100) * 7 + 1;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    private static String buildDeviceIdKey()
    {
        // Eight indices; the first four repeat entries that also open buildTokenKey and
        // buildDebugKey in other orders.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(100) * 7 + 1;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(72) * 10 - 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(72) * 10 - 1;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    private static String buildFlagXKey()
    {
        // Nine indices; this sequence differs from buildFlagWKey only in its first, seventh and
        // eighth entries, which keep the two keys apart.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(100) * 7 + 1;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(18) * 9;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(18) * 9;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    private static String buildFlagYKey()
    {
        // Seven indices, the shortest key of this scheme.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(72) * 10 - 1;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(100) * 7 + 1;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    private static String buildFlagWKey()
    {
        // Nine indices; compare buildFlagXKey before changing either, since the two sequences
        // share six positions.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(18) * 9;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(100) * 7 + 1;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(18) * 9;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    private static String buildLastUpdatedKey()
    {
        // Ten indices, the longest key of this scheme, alternating among three step expressions.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(18) * 9;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    private static String buildAutoStartKey()
    {
        // Nine indices, ending with the same step(18) * 9 entry twice.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(18) * 9;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(100) * 7 + 1;
        idx[pos++] = SecurityUtils.step(102) * 11;
        idx[pos++] = SecurityUtils.step(18) * 9;
        idx[pos++] = SecurityUtils.step(18) * 9;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    private static String buildReportingKey()
    {
        // Nine indices built the same way; its first four match buildLastUpdatedKey, so the later
        // entries are what separate the two keys.
        int[] idx = new int[100];
        char[] chars = SecurityUtils.buildCharTable();
        int pos = 0;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(60) * 8 + 1;
        idx[pos++] = SecurityUtils.step(18) * 9;
        idx[pos++] = SecurityUtils.step(48) * 9 - 1;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        idx[pos++] = SecurityUtils.step(99) * 6 + 2;
        StringBuilder sb = new StringBuilder(100);
        for (int i = 0; i < pos; ++i)
            sb.append(chars[idx[i]]);
        return sb.toString();
    }

    /**
     * Reads the file, stores the result in enabled and returns it; an absent key yields true.
     */
    static boolean loadEnabled(final Context c) {
        return enabled = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                .getBoolean(enabledKey, true);
    }

    /**
     * An absent key yields 6; the value is kept in primaryLevel for getPrimaryLevel.
     */
    private static int loadPrimaryLevel(final Context c) {
        return primaryLevel = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                .getInt(primaryLevelKey, 6);
    }

    /**
     * An absent key yields 6, the same default as the primary level.
     */
    private static int loadSecondaryLevel(final Context c) {
        return secondaryLevel = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                .getInt(secondaryLevelKey, 6);
    }

    /**
     * An absent key yields true; init does not call this, so autoStart keeps its Java default
     * false until this or setAutoStart runs.
     */
    static boolean loadAutoStart(final Context c) {
        return autoStart = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                .getBoolean(autoStartKey, true);
    }

    /**
     * Reads the file only on the first call; later calls return the cached value until setPrompt
     * overwrites it.
     */
    static boolean isPrompt(final Context c) {
        if (promptCached==-1)
            promptCached =c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(promptKey, false)?1:0;
        return promptCached==1;
    }
    /**
     * Synchronized on PrefsStore.class; the cache fills on the first call and setDebugMode
     * replaces it afterwards.
     */
    static synchronized boolean isDebugMode(final Context c) {
        if (debugCached==-1)
            debugCached =c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(debugKey, false)?1:0;
        return debugCached==1;
    }
    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, and
     * the cache is set too, so the next isDebugMode sees the new value without a file read.
     */
    static void setDebugMode(final Context c, final boolean debugMode) {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(debugKey,debugMode);
        editor.apply();
        debugCached =debugMode?1:0;
    }
    /**
     * Not cached; returns null when no URL has been stored.
     */
    static String getServerUrl(final Context c) {
        return c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(serverUrlKey, null);
    }

    /**
     * Not cached; returns null until setDeviceId has stored a value.
     */
    static String getDeviceId(final Context c) {
        return c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(PrefsStore.deviceIdKey, null);
    }
    static void setPrompt(Context c, boolean prompt) {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(promptKey,prompt);
        editor.apply();
        promptCached = prompt ?1:0;
    }

    /**
     * Not cached; an absent key gives an empty string rather than null.
     */
    static String getToken(final Context c) {
        return c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(tokenKey, "");
    }
    static String getTokenValue(final Context c) {
        return c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(tokenValueKey, "");
    }
    /**
     * Lazily cached like isPrompt; markFlagV is the only writer in this class and it sets the flag
     * to true.
     */
    static boolean isFlagV(final Context c) {
        if (flagVCached==-1)
            flagVCached =c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(flagVKey, false)?1:0;
        return flagVCached==1;
    }

    /**
     * Returns 0 when the key is absent and caches that 0, since only -1 means unread.
     */
    static long getSyncTime(final Context c) {
        if (syncTime==-1)
            syncTime =c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(syncTimeKey, 0);
        return syncTime;
    }

    /**
     * Same lazy tri-state cache as isFlagV, backed by flagXKey.
     */
    static boolean isFlagX(final Context c) {
        if (flagXCached==-1)
            flagXCached =c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(flagXKey, false)?1:0;
        return flagXCached==1;
    }
    /**
     * Not preloaded by init, so the first call reads the file.
     */
    static boolean isFlagW(final Context c) {
        if (flagWCached==-1)
            flagWCached =c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(flagWKey, false)?1:0;
        return flagWCached==1;
    }

    /**
     * Not preloaded by init, so the first call reads the file.
     */
    static boolean isFlagY(final Context c) {
        if (flagYCached==-1)
            flagYCached =c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(flagYKey, false)?1:0;
        return flagYCached==1;
    }

    /**
     * An absent key yields false; the value is also kept in reporting.
     */
    static boolean loadReporting(final Context c) {
        return reporting = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                .getBoolean(reportingKey, false);
    }

    static boolean isEnabled() {
        return enabled;
    }
    /**
     * Lazily cached from flagCKey; setDefaultCardAdded replaces the cache.
     */
    static boolean isDefaultCardAdded(final Context c) {
        if (flagCCached==-1)
            flagCCached =c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(flagCKey, false)?1:0;
        return flagCCached==1;
    }
    static int getSecondaryLevel() {
        return secondaryLevel;
    }
    static int getPrimaryLevel() {
        return primaryLevel;
    }
    /**
     * Not cached; with no stored value it returns the Unix epoch as a timestamp string.
     */
    static String getLastUpdated (final Context c) {return c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(lastUpdatedKey, "1970-01-01T00:00:00.0000000Z");}

    /**
     * Not cached and not clamped on read; an absent key yields 4.
     */
    static int getSensitivity(final Context c) {
        return c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(sensitivityKey, 4);
    }

    /**
     * A null context falls back to ArcBlue.currentInstance().context; if that is also null the
     * call returns without writing anything.
     */
    static void setToken(Context c, String token)
    {
        if (c==null)
        {
            c = ArcBlue.currentInstance().context;
            if (c == null)
                return;
        }
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(tokenKey,token);
        editor.apply();

    }

    /**
     * No null-context fallback; under Android's Editor rules, a null url removes the key, after
     * which getServerUrl returns null.
     */
    static void setServerUrl(final Context c, String url)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(serverUrlKey,url);
        editor.apply();

    }
    /**
     * No cache is kept, so getDeviceId sees the new value through the in-memory preferences.
     */
    static void setDeviceId(final Context c, String deviceId)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(deviceIdKey,deviceId);
        editor.apply();

    }

    /**
     * Writes the flag and updates the cache so isDefaultCardAdded returns the new value without a
     * file read.
     */
    static void setDefaultCardAdded(final Context c,boolean flagC) {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(flagCKey,flagC);
        editor.apply();
        flagCCached =flagC?1:0;
    }
    /**
     * Stores the string as given; getLastUpdated returns its epoch default only while nothing is
     * stored.
     */
    static void setLastUpdated(final Context c, String lastUpdated)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(lastUpdatedKey,lastUpdated);
        editor.apply();

    }
    /**
     * Same null-context fallback and silent return as setToken.
     */
    static void setTokenValue(Context c, String tokenValue)
    {
        if (c==null)
        {
            c = ArcBlue.currentInstance().context;
            if (c == null)
                return;
        }
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(tokenValueKey,tokenValue);
        editor.apply();

    }

    /**
     * Same null-context fallback as setToken; on that early return the cache is left unchanged.
     */
    static void setSyncTime(Context c, long time)
    {
        if (c==null)
        {
            c = ArcBlue.currentInstance().context;
            if (c == null)
                return;
        }
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putLong(syncTimeKey,time);
        editor.apply();

        // Keeps the cache in step with the file so getSyncTime returns the new time without
        // reading.
        syncTime = time; 

    }

    /**
     * Only ever sets true; nothing in this class writes false for this key.
     */
    static void markFlagV(final Context c)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(flagVKey,true);
        editor.apply();
        flagVCached = 1;
    }
    /**
     * Same one-way marking as markFlagV, for flagXKey.
     */
    static void markFlagX(final Context c)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(flagXKey,true);
        editor.apply();
        flagXCached = 1;
    }

    /**
     * Same one-way marking, for flagYKey.
     */
    static void markFlagY(final Context c)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(flagYKey,true);
        editor.apply();
        flagYCached = 1;
    }
    /**
     * Same one-way marking, for flagWKey.
     */
    static void markFlagW(final Context c)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(flagWKey,true);
        editor.apply();
        flagWCached = 1;
    }
    static void setSensitivity(final Context c, int sensitivity)
    {
        // Clamps into 0..9 before storing, so 12 is stored as 9 and -3 as 0.
        if (sensitivity < 0) sensitivity = 0;
        if (sensitivity > 9) sensitivity = 9;
        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(sensitivityKey, sensitivity);
        editor.apply();

        // The running service receives the clamped value; if no instance exists or it is not
        // running, only the stored value changes.
        TaptapService ts = TaptapService.getInstance();
        if (ts != null && TaptapService.isRunning())
            ts.onTaptapSensitivity(sensitivity);
    }
    static void setAutoStart(final Context c, boolean enable)
    {
        // The field is updated before the write, so it reflects the new value even while the disk
        // write is still pending.
        autoStart = enable;

        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(autoStartKey, enable);
        editor.apply();
    }

    static void setReporting(final Context c, boolean enable)
    {
        reporting = enable;

        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(reportingKey, enable);
        editor.apply();
    }

    static void setEnabled(final Context c, boolean enable)
    {
        // The cached field is set first so isEnabled reflects the change immediately, then the
        // service is told if it is running.
        enabled = enable;

        SharedPreferences.Editor editor = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(enabledKey, enable);
        editor.apply();

        TaptapService ts = TaptapService.getInstance();
        if (ts != null && TaptapService.isRunning())
            ts.onTaptapEnable(enable);
    }

    /**
     * The file name and every key must be assigned before any load or lazy read below, because
     * those calls pass these fields to getSharedPreferences and the getters.
     */
    static void init(final Context c) {
        prefsFileName = ReaderListener.buildPrefsName();
        primaryLevelKey = buildPrimaryLevelKey();
        secondaryLevelKey = buildSecondaryLevelKey();
        enabledKey = buildEnabledKey();
        autoStartKey = buildAutoStartKey();
        sensitivityKey = buildSensitivityKey();
        promptKey = buildPromptKey();
        reportingKey = buildReportingKey();
        flagVKey = buildFlagVKey();
        flagWKey = buildFlagWKey();
        flagXKey = buildFlagXKey();
        flagYKey = buildFlagYKey();
        tokenValueKey = buildTokenValueKey();
        tokenKey = buildTokenKey();
        syncTimeKey = buildSyncTimeKey();
        flagCKey = buildFlagCKey();
        serverUrlKey = buildServerUrlKey();
        debugKey = buildDebugKey();
        deviceIdKey = buildDeviceIdKey();
        lastUpdatedKey = buildLastUpdatedKey();
        // Preloads the setters' mirrored fields; autoStart and the W, Y and debug flags are not
        // loaded here.
        reporting = loadReporting(c);
        primaryLevel = loadPrimaryLevel(c);
        secondaryLevel = loadSecondaryLevel(c);
        enabled = loadEnabled(c);
        // Called only to fill the lazy caches; the returned values are discarded, and a cache
        // already filled before a repeated init call keeps its earlier value.
        isPrompt(c);
        isFlagV(c);
        getSyncTime(c);
        isDefaultCardAdded(c);
        isFlagX(c);
    }

}
