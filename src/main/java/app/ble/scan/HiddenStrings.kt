@file:JvmName("HiddenStrings")

package app.ble.scan

/*
 * Hidden-string accessors for the Kotlin callers: the SDK's hidden texts (empty in this tree) are
 * not decoded here (project rule on hidden strings); every call yields an empty text.
 */

fun decodeWithStringCipher(text: String, key1: Char, key2: Char): String = ""

fun decodeWithCharCipher(text: String, key1: Char, key2: Char, key3: Char): String = ""
