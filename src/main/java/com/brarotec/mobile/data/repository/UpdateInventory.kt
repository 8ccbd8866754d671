/*
 * Sends one PATCH that sets a product's inventory quantity, off the caller's thread on
 * Dispatchers.IO.
 */
package com.brarotec.mobile.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun AdminRepository.updateInventory(productId: String, quantity: Int): Result<Boolean> = withContext(Dispatchers.IO) {
    // Any exception from request becomes a failed Result instead of propagating.
    runCatching {
        request("/inventory/$productId", "PATCH", JSONObject().put("quantity", quantity))
        true
    }
}
