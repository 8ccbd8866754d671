/*
 * Admin calls that reuse the cart's request code and return Results instead of throwing.
 */
package com.brarotec.mobile.data.repository

import com.brarotec.mobile.utils.SecureTokenStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The admin calls: the dashboard here, the updates in the files beside this one. They request
 * through CartRepository's request, so they send, authorize and fail as the cart calls do.
 */
class AdminRepository(tokenStore: SecureTokenStore) {
    /**
     * Built over the same token store, so admin requests carry the same stored token as cart
     * requests.
     */
    private val api = CartRepository(tokenStore)

    internal fun request(endpoint: String, method: String, body: JSONObject? = null) = api.request(endpoint, method, body)

    suspend fun getDashboard() = getData("/admin/dashboard")

    /** GETs endpoint and gives the reply's "data" object. */
    internal suspend fun getData(endpoint: String): Result<JSONObject> = withContext(Dispatchers.IO) {
        // IO dispatcher keeps the blocking request off the main thread. Any throw, such as
        // ApiException, becomes a failed Result. A reply without "data" gives an empty object, not
        // null.
        runCatching { request(endpoint, "GET").optJSONObject("data") ?: JSONObject() }
    }
}
