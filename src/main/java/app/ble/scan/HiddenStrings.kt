@file:JvmName("HiddenStrings")

package app.ble.scan

/*
 * Accessors for the Kotlin callers of the SDK's encoded texts (they pass empty ones): they decode
 * nothing and every call yields an empty text.
 */

fun decodeWithStringCipher(text: String, key1: Char, key2: Char): String = ""

/**
 * All arguments are ignored, so every text and key give the same result.
 */
fun decodeWithCharCipher(text: String, key1: Char, key2: Char, key3: Char): String = ""
