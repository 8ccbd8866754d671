/*
 * Checks that each admin update sends one PATCH with the expected path and JSON body, and that a
 * failed update keeps the server's status and message.
 */
package com.brarotec.mobile.data.repository

import com.brarotec.mobile.ServerTestBase
import com.brarotec.mobile.data.model.ApiException
import com.brarotec.mobile.utils.SecureTokenStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdminRepositoryTest : ServerTestBase() {
    private val admin by lazy { AdminRepository(SecureTokenStore(RuntimeEnvironment.getApplication())) }

    @Test
    fun updatesSendTheirChange() {
        // One 200 reply with body "{}" per update; MockWebServer serves them in queue order.
        repeat(6) { reply() }
        val results = runBlocking {
            listOf(
                admin.updateCategoryStatus("c1", false), admin.updateInventory("p1", 7),
                admin.updateInventoryStatus("p1", "out_of_stock"), admin.updateProductStatus("p1", true),
                admin.updateStoreBadge("s1", "verified"), admin.updateStoreStatus("s1", "suspended")
            )
        }
        // Each successful update is expected to yield true.
        assertEquals(List(6) { true }, results.map { it.getOrThrow() })
        // The calls run one after another inside runBlocking, so the requests arrive in call
        // order.
        assertEquals(
            listOf(
                """PATCH /categories/c1/status {"isActive":false}""", """PATCH /inventory/p1 {"quantity":7}""",
                """PATCH /inventory/p1/status {"status":"out_of_stock"}""", """PATCH /products/p1/status {"isActive":true}""",
                """PATCH /stores/s1/badge {"badge":"verified"}""", """PATCH /stores/s1/status {"status":"suspended"}"""
            ),
            List(6) { sent() }
        )
    }

    @Test
    fun failedUpdateCarriesServerMessageAndStatus() {
        reply("""{"message":"Store not found"}""", 404)
        // The cast fails the test if the failure is anything but an ApiException.
        val failure = runBlocking { admin.updateStoreStatus("s9", "active") }.exceptionOrNull() as ApiException
        assertEquals(404 to "Store not found", failure.code to failure.message)
    }
}
