/*
 * Seller dashboard call: AdminRepository's getData with the seller endpoint.
 */
package com.brarotec.mobile.data.repository

import com.brarotec.mobile.utils.SecureTokenStore

/** The seller calls; they share AdminRepository's request code. */
class SellerRepository(tokenStore: SecureTokenStore) {
    private val api = AdminRepository(tokenStore)

    suspend fun getDashboard() = api.getData("/seller/dashboard")
}
