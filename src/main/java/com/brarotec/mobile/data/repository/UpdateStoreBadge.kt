/*
 * Sets a store's badge string through one PATCH request on the IO dispatcher.
 */
package com.brarotec.mobile.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun AdminRepository.updateStoreBadge(storeId: String, badge: String): Result<Boolean> = withContext(Dispatchers.IO) {
    runCatching {
        request("/stores/$storeId/badge", "PATCH", JSONObject().put("badge", badge))
        // The Result holds true on success, or the error that was caught.
        true
    }
}
