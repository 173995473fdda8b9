/*
 * Keeps the auth token in a SharedPreferences entry and mirrors it in memory, so reads come from
 * the cached value.
 */
package com.brilatix.utils.tokenprovider

import android.content.Context
import android.content.SharedPreferences
import com.brilatix.R
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

class TokenProviderImpl @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) : TokenProvider {
    /**
     * Loaded once at construction; a missing entry becomes an empty string, never null.
     */
    private val token: AtomicReference<String>  = AtomicReference(sharedPreferences.getString(context.getString(R.string.auth_token), "") ?: "")

    override fun getToken(): String {
        return token.get()
    }

    override fun setToken(newToken: String) {
        sharedPreferences.edit().putString(context.getString(R.string.auth_token), newToken).apply()
        token.set(newToken)
    }
}
