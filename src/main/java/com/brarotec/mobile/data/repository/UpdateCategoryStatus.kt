/*
 * Sends one PATCH that sets a category's isActive flag, run on the IO dispatcher.
 */
package com.brarotec.mobile.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun AdminRepository.updateCategoryStatus(categoryId: String, isActive: Boolean): Result<Boolean> = withContext(Dispatchers.IO) {
    runCatching {
        request("/categories/$categoryId/status", "PATCH", JSONObject().put("isActive", isActive))
        // Returns true only if request did not throw; its reply is ignored.
        true
    }
}
