/*
 * Pins down how CartRepository reads the differing cart shapes a server may send. It also checks
 * how sums and fees are derived, and the requests, headers and failures of each cart call.
 */
package com.brarotec.mobile.data.repository

import com.brarotec.mobile.ServerTestBase
import com.brarotec.mobile.data.model.ApiException
import com.brarotec.mobile.utils.SecureTokenStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CartRepositoryTest : ServerTestBase() {
    private val context = RuntimeEnvironment.getApplication()
    private val repository by lazy { CartRepository(SecureTokenStore(context)) }

    /**
     * getOrThrow rethrows a failed load, so the test fails with its cause.
     */
    private fun cart() = runBlocking { repository.getCart() }.getOrThrow()

    /**
     * The cast fails the test when the call succeeds or fails with another exception type.
     */
    private fun failure(call: suspend () -> Result<*>) = runBlocking { call() }.exceptionOrNull() as ApiException

    @Test
    fun getCartReadsNestedLinesAndSumsThem() {
        // Two line shapes: the first has an id in cartItemId and a nested product object. The
        // second uses _id and puts the product object under productId.
        reply("""{"data":{"cart":{"cartItems":[
            {"cartItemId":"l1","quantity":2,"product":{"productId":"p1","name":"Tea","price":200,"discountPrice":150}},
            {"_id":"l2","isAvailable":false,"productId":{"_id":"p2","name":"Cup","price":100}}]}}}""")
        val cart = cart()
        // The second line has no quantity and is expected to count as 1.
        assertEquals(listOf("l1/p1/Tea/2", "l2/p2/Cup/1"), cart.items.map { "${it.cartItemId}/${it.productId}/${it.name}/${it.quantity}" })
        // 150 x 2 + 100, saving 50 x 2; under 499 delivery is 40: 400 + 10 + 40.
        assertEquals(listOf(400.0, 100.0, 40.0, 450.0), listOf(cart.subtotal, cart.estimatedSavings, cart.deliveryFee, cart.totalAmount))
        // A single line with isAvailable false is enough to set the flag.
        assertTrue(cart.hasUnavailableItems)
    }

    @Test
    fun getCartTakesServerFiguresAndRules() {
        // Items sit directly under data, with a summary subtotal of 600 and a discountAmount of
        // 1000, larger than the cart.
        reply("""{"data":{"items":[{"cartItemId":"l1","product":{"productId":"p1","price":100}}],
            "summary":{"subtotal":600},"discountAmount":1000}}""")
        reply("""{"data":{"cart":{"cartItems":[]}}}""")
        reply("""{"data":{"cart":{"cartItems":[],"deliveryFee":15}}}""")
        // The cart as data itself; the summary's subtotal wins, so delivery is free; the total stops at 0.
        assertEquals(listOf(600.0, 0.0, 0.0), cart().let { listOf(it.subtotal, it.deliveryFee, it.totalAmount) })
        // An empty cart is expected to have no delivery fee but still a total of 10, which matches
        // the platform fee in the first test.
        assertEquals(listOf(0.0, 10.0), cart().let { listOf(it.deliveryFee, it.totalAmount) })
        // A deliveryFee sent by the server is expected to be used as given.
        assertEquals(15.0, cart().deliveryFee, 0.0)
    }

    @Test
    fun getCartItemCountPrefersTotalItemsElseCountsLines() {
        // A totalItems of 0 in the summary is expected to win over the line's quantity 3.
        reply("""{"data":{"cart":{"cartItems":[{"quantity":3}],"summary":{"totalItems":0}}}}""")
        // Without totalItems the count is the number of lines, 2, not the quantity sum 6.
        reply("""{"data":{"items":[{"quantity":3},{"quantity":3}]}}""")
        assertEquals(0, runBlocking { repository.getCartItemCount() }.getOrThrow())
        assertEquals(2, runBlocking { repository.getCartItemCount() }.getOrThrow())
    }

    @Test
    fun addCartItemSendsStoreIdOnlyWhenGiven() {
        reply()
        reply()
        // Quantity and storeId given; the second call leaves quantity at its default of 1 and
        // sends no storeId key.
        assertTrue(runBlocking { repository.addCartItem("p1", 2, "s1") }.getOrThrow())
        runBlocking { repository.addCartItem("p2") }
        assertEquals("""POST /cart {"productId":"p1","quantity":2,"storeId":"s1"}""", sent())
        assertEquals("""POST /cart {"productId":"p2","quantity":1}""", sent())
    }

    @Test
    fun updateCartItemPatchesTheLine() {
        reply()
        assertTrue(runBlocking { repository.updateCartItem("l1", 3) }.getOrThrow())
        assertEquals("""PATCH /cart/l1 {"quantity":3}""", sent())
    }

    @Test
    fun removeCartItemDeletesTheLine() {
        reply()
        assertTrue(runBlocking { repository.removeCartItem("l1") }.getOrThrow())
        // A DELETE has no body, so sent() trims down to method and path.
        assertEquals("DELETE /cart/l1", sent())
    }

    @Test
    fun clearCartDeletesTheCart() {
        reply()
        assertTrue(runBlocking { repository.clearCart() }.getOrThrow())
        assertEquals("DELETE /cart", sent())
    }

    @Test
    fun sendsBearerTokenOnlyWhenThereIsOne() {
        reply()
        reply()
        runBlocking { repository.getCart() }
        // While the store holds no token, no Authorization header is sent at all.
        assertNull(server.takeRequest().getHeader("Authorization"))
        // Writes under the store's own file and key; commit is synchronous, so the next request
        // reads the token.
        context.getSharedPreferences(SecureTokenStore.PREFS, 0).edit().putString(SecureTokenStore.ACCESS_TOKEN, "t1").commit()
        runBlocking { repository.getCart() }
        assertEquals("Bearer t1", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun failuresComeBackAsApiException() {
        reply("""{"message":"Cart item not found"}""", 404)
        // A 500 with an empty body should fall back to a message that names the status.
        reply("", 500)
        assertEquals(404 to "Cart item not found", failure { repository.removeCartItem("x") }.let { it.code to it.message })
        assertEquals(500 to "Request failed (500)", failure { repository.getCart() }.let { it.code to it.message })
        // After shutdown the connection fails with no HTTP status, which ApiException reports as
        // code 0.
        server.shutdown()
        // Nothing answers, not even to the body being written.
        assertEquals(0, failure { repository.addCartItem("p1") }.code)
    }
}
