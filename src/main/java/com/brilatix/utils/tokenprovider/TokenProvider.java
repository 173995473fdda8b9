package com.brilatix.utils.tokenprovider

/**
 * Holds the current auth token in memory and in storage.
 */
interface TokenProvider {

    fun getToken(): String

    fun setToken(newToken: String)

}
