package com.brilatix.zensarix.data.di

interface ZensarixKeysProvider {
    /**
     * An interface where a blank value counts the same as null.
     */
    val key: String?
    val secretKey: String?

    // Valid as soon as at least one of the two keys is present
    val areKeysValid: Boolean
        get() = !(key.isNullOrBlank() && secretKey.isNullOrBlank())
}
