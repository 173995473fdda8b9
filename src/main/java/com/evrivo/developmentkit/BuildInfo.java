package com.evrivo.developmentkit;

/**
 * Names of the preference file, preference keys and files that hold the generated key material.
 * Writers and readers take the same name: SecretGenerator / KeyDeriver2 (first preference key),
 * KeyRefreshTask / SeedDerivationTask (second preference key), SecretFileWriter / KeyDeriver (first
 * file), GenerationWorker / KeyRefresher (second file); ArcBlue wipes them all.
 */
final class BuildInfo {

    /**
     * Several accessors return one shared constant under different names. A writer and its reader
     * stay in step only while both their accessors map to that constant, so editing one constant
     * moves every user of it.
     */
    private static final String PREFS = "evrivo_keys";
    private static final String FIRST_KEY = "k1";
    private static final String SECOND_KEY = "k2";
    private static final String FIRST_FILE = "evrivo_k1";
    private static final String SECOND_FILE = "evrivo_k2";

    static String prefsName() { return PREFS; }

    static String preferencesName() { return PREFS; }

    static String primaryPrefsName() { return PREFS; }

    static String secondaryPrefsName() { return PREFS; }

    static String prefsKey() { return FIRST_KEY; }

    static String preferenceKey() { return FIRST_KEY; }

    static String primaryPrefsKey() { return FIRST_KEY; }

    /**
     * storedKeyName and secondaryPrefsKey both give the second key, which lives in the same
     * preference file as the first key.
     */
    static String storedKeyName() { return SECOND_KEY; }

    static String secondaryPrefsKey() { return SECOND_KEY; }

    static String fileName() { return FIRST_FILE; }

    static String getFileName() { return FIRST_FILE; }

    static String primaryFileName() { return FIRST_FILE; }

    static String getKeyFileName() { return SECOND_FILE; }

    static String secondaryFileName() { return SECOND_FILE; }
}
