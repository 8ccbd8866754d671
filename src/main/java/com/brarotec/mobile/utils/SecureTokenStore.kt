/*
 * Reads the access token from a private SharedPreferences file.
 */
package com.brarotec.mobile.utils

import android.content.Context

/** The signed-in user's tokens, in the app's private storage; sign-in saves them there. */
class SecureTokenStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Null when no token has been written.
     */
    fun accessToken(): String? = prefs.getString(ACCESS_TOKEN, null)

    /**
     * Public so tests can write a token straight into the same file and key.
     */
    companion object {
        const val PREFS = "secure_tokens"
        const val ACCESS_TOKEN = "access_token"
    }
}
