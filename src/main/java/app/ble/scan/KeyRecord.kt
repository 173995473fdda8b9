package app.ble.scan

/** An encrypted stored value: the ciphertext, the IV it was encrypted with, and the key alias, if any. */
class KeyRecord(val bytes: ByteArray, val iv: ByteArray, val alias: String?)
