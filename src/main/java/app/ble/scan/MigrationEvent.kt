/*
 * Builds a migration-status config entry that carries the affected class names and a detail
 * message under two decoded keys.
 */
package app.ble.scan

import app.ble.scan.ConfigSource.ResultStatus

class MigrationEvent(classes: List<String>, errorMessage: String): ConfigBase(
    ResultStatus.MIGRATION,
    OBJECTS to classes,
    DETAILS to errorMessage) {

    companion object {
        @JvmField
        val TAG = decodeWithStringCipher("", '[', '\u0005')
        private val OBJECTS = decodeWithCharCipher("", 'n', '\u00d1', '\u0001')
        private val DETAILS = decodeWithStringCipher("", '\u00e2', '\u0000')
    }
}
