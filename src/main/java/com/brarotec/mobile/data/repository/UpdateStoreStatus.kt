/*
 * Sets a store's status string through one PATCH request on the IO dispatcher.
 */
package com.brarotec.mobile.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun AdminRepository.updateStoreStatus(storeId: String, status: String): Result<Boolean> = withContext(Dispatchers.IO) {
    runCatching {
        request("/stores/$storeId/status", "PATCH", JSONObject().put("status", status))
        // Success is reported as true, and this code does not read the server's reply.
        true
    }
}
