/*
 * Holds a phone number as a prefix plus a local part. It keeps the raw input as typed, and a
 * digits-only form that toString shows as "+" followed by digits and that isValid checks.
 */
package com.dorralio.livesafesdk.base

class Fone(val isoString: String = "+1", val numberString: String) {
    val userInputFormattedPhone = isoString + numberString
    val isoCode = stripNonNumbers(isoString)
    private val numbericPhone = stripNonNumbers(numberString)
    /**
     * Every non-digit is dropped from both parts, so "+1" and "(555) 123-4567" give "15551234567".
     */
    private val fullPhone = isoCode + numbericPhone

    private fun stripNonNumbers(thisString: String): String {
        val builder = StringBuilder()
        thisString.toCharArray().filter { it.isDigit()}.forEach {
            builder.append(it)
        }
        return builder.toString()
    }

    override fun toString(): String {
        return "+"+fullPhone
    }

    fun isValid(): Boolean {
        val toStringVersion = this.toString()
        // toString is "+" followed only by digits, so the result rests on length: 6 to 14
        // characters, or 5 to 13 digits; "+15551234567" has 12 and passes.
        if (toStringVersion.startsWith("+") && (toStringVersion.length >= 6 && toStringVersion.length <= 14)) {
            val onlyNumbersVersion = toStringVersion.substringAfter("+")
            if (onlyNumbersVersion == String(toStringVersion.substringAfter("+").toCharArray().filter{ it.isDigit() }.toCharArray())) {
                return true
            }
        }
        return false
    }
}
