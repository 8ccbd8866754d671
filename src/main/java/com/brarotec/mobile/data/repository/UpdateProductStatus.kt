/*
 * Toggles a product's isActive flag through one PATCH request, run on Dispatchers.IO.
 */
package com.brarotec.mobile.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun AdminRepository.updateProductStatus(productId: String, isActive: Boolean): Result<Boolean> = withContext(Dispatchers.IO) {
    // Errors from request come back as a failed Result rather than being thrown.
    runCatching {
        request("/products/$productId/status", "PATCH", JSONObject().put("isActive", isActive))
        true
    }
}
