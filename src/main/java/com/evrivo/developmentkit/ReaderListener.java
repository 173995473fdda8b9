package com.evrivo.developmentkit;

/**
 * Character table and names of the SDK's encoded strings (preference file, database and table
 * names). Nothing is decoded: the table is empty and the names are empty.
 */
final class ReaderListener {

    /**
     * Zero length, so any lookup by index throws ArrayIndexOutOfBoundsException.
     */
    static final char[] charTable = new char[0];

    static final String databaseName = "";

    static final String tableName = "";

    static String buildPrefsName() { return ""; }
}
