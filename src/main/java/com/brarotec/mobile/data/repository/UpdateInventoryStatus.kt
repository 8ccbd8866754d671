/*
 * Patches a product's inventory status string with one request on the IO dispatcher.
 */
package com.brarotec.mobile.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun AdminRepository.updateInventoryStatus(productId: String, status: String): Result<Boolean> = withContext(Dispatchers.IO) {
    runCatching {
        request("/inventory/$productId/status", "PATCH", JSONObject().put("status", status))
        // Returns true only when request did not throw; its return value is discarded.
        true
    }
}
