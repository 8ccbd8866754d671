/*
 * Wraps the backend's cart endpoints as suspend calls that run on the IO dispatcher and report
 * results as Kotlin Result values. Every public method funnels through request, which opens one
 * HTTP connection, attaches the stored bearer token and parses the reply as JSON. getCart and
 * getCartItemCount read the same GET reply, which may nest the cart under data.cart or place it
 * directly in data. The add, update, remove and clear calls ignore the reply body and succeed only
 * if request does not throw.
 */
package com.brarotec.mobile.data.repository

import com.brarotec.mobile.data.api.ApiConfig
import com.brarotec.mobile.data.model.ApiException
import com.brarotec.mobile.data.model.CartData
import com.brarotec.mobile.data.model.CartItem
import com.brarotec.mobile.utils.SecureTokenStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class CartRepository(private val tokenStore: SecureTokenStore) {
    suspend fun getCart(): Result<CartData> = withContext(Dispatchers.IO) {
        runCatching {
            val root = request("/cart", "GET")
            val data = root.optJSONObject("data")
            // When data has no nested "cart" object, data itself is treated as the cart, so both
            // response shapes parse the same way.
            val cart = data?.optJSONObject("cart") ?: data
            val items = mutableListOf<CartItem>()
            // Items are read from "cartItems" first and "items" second; if neither exists the cart
            // parses with no items.
            val arr = cart?.optJSONArray("cartItems") ?: cart?.optJSONArray("items")
            if (arr != null) for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // The product may be embedded under "product" or under a populated "productId"
                // object; if it is absent, productId falls back to the item's own field and then
                // to the loop index.
                val product = o.optJSONObject("product") ?: o.optJSONObject("productId")
                val productId = product?.optString("productId", product.optString("_id", i.toString())) ?: o.optString("productId", i.toString())
                items += CartItem(
                    cartItemId = o.optString("cartItemId", o.optString("_id", "$productId-$i")),
                    productId = productId,
                    name = product?.optString("name", o.optString("name", "Product")) ?: "Product",
                    thumbnail = (product?.optString("thumbnail")?.takeIf { it.isNotBlank() } ?: product?.optString("imageUrl", o.optString("thumbnail", ""))).takeIf { !it.isNullOrBlank() },
                    price = product?.optDouble("price", o.optDouble("price", 0.0)) ?: 0.0,
                    discountPrice = if (product?.has("discountPrice") == true && !product.isNull("discountPrice")) product.optDouble("discountPrice") else if (o.has("discountPrice") && !o.isNull("discountPrice")) o.optDouble("discountPrice") else null,
                    quantity = o.optInt("quantity", 1),
                    storeId = product?.optString("storeId"),
                    storeName = product?.optString("storeName"),
                    storeBadge = product?.optString("storeBadge", product.optString("badge", "normal")) ?: "normal",
                    brand = product?.optString("brand")?.takeIf { it.isNotBlank() },
                    isAvailable = o.optBoolean("isAvailable", true),
                    availabilityMessage = o.optString("availabilityMessage", if (o.optBoolean("isAvailable", true)) "In stock" else "Unavailable"),
                    maxAvailableQuantity = o.optInt("maxAvailableQuantity", 99)
                )
            }
            val summary = cart?.optJSONObject("summary")
            // Summary values win when the server sends them; otherwise each figure is computed
            // from the parsed items, and the same fallback is used when there is no summary at
            // all.
            val subtotal = summary?.optDouble("subtotal", items.sumOf { it.totalPrice }) ?: items.sumOf { it.totalPrice }
            val savings = summary?.optDouble("estimatedSavings", items.sumOf { it.savings }) ?: items.sumOf { it.savings }
            val hasUnavailable = summary?.optBoolean("hasUnavailableItems", items.any { !it.isAvailable }) ?: items.any { !it.isAvailable }
            // A missing platformFee defaults to 10.0.
            val fee = cart?.optDouble("platformFee", 10.0) ?: 10.0
            // Delivery is free for empty carts and subtotals of 499 or more, unless the server says otherwise
            val delivery = cart?.optDouble("deliveryFee", if (subtotal >= 499 || subtotal == 0.0) 0.0 else 40.0) ?: if (subtotal >= 499 || subtotal == 0.0) 0.0 else 40.0
            val discount = cart?.optDouble("discountAmount", 0.0) ?: 0.0
            // The total is always computed locally and clamped at zero. For example, subtotal 300
            // + fee 10 + delivery 40 - discount 20 = 330.
            CartData(
                cartId = cart?.optString("cartId", cart.optString("_id")),
                items = items,
                subtotal = subtotal,
                platformFee = fee,
                deliveryFee = delivery,
                discountAmount = discount,
                totalAmount = (subtotal + fee + delivery - discount).coerceAtLeast(0.0),
                couponCode = cart?.optString("couponCode")?.takeIf { it.isNotBlank() },
                estimatedSavings = savings,
                hasUnavailableItems = hasUnavailable
            )
        }
    }

    /**
     * Makes the same GET call as getCart but only counts. It prefers summary.totalItems, then the
     * array length, then the cart's own totalItems, and finally 0.
     */
    suspend fun getCartItemCount(): Result<Int> = withContext(Dispatchers.IO) {
        runCatching {
            val data = request("/cart", "GET").optJSONObject("data")
            val cart = data?.optJSONObject("cart") ?: data
            val summary = cart?.optJSONObject("summary")
            // Exits runCatching early, so the array is not inspected when the summary already has
            // a count.
            if (summary?.has("totalItems") == true) return@runCatching summary.getInt("totalItems")
            val arr = cart?.optJSONArray("cartItems") ?: cart?.optJSONArray("items")
            arr?.length() ?: cart?.optInt("totalItems", 0) ?: 0
        }
    }

    /**
     * A failed request becomes Result.failure through runCatching. true is returned only after the
     * request completes without throwing.
     */
    suspend fun addCartItem(productId: String, quantity: Int = 1, storeId: String? = null): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject().apply {
                put("productId", productId)
                put("quantity", quantity)
                // storeId is left out of the body entirely when it is null or blank.
                if (!storeId.isNullOrBlank()) put("storeId", storeId)
            }
            request("/cart", "POST", body)
            true
        }
    }

    suspend fun updateCartItem(cartItemId: String, quantity: Int): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject().put("quantity", quantity)
            request("/cart/$cartItemId", "PATCH", body)
            true
        }
    }

    suspend fun removeCartItem(cartItemId: String): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            request("/cart/$cartItemId", "DELETE")
            true
        }
    }

    suspend fun clearCart(): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            request("/cart", "DELETE")
            true
        }
    }

    /**
     * Blocking call that must run off the main thread; the public methods wrap it in the IO
     * dispatcher. The Authorization header is set only when a non-blank token is stored. Any
     * status outside 2xx becomes an ApiException that carries the server's "message" field.
     */
    internal fun request(endpoint: String, method: String, body: JSONObject? = null): JSONObject {
        val url = URL(ApiConfig.urlFor(endpoint))
        val token = tokenStore.accessToken()
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        conn.setRequestProperty("Accept", "application/json")
        if (!token.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $token")
        return try {
            body?.let {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val code = conn.responseCode
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            // The error stream can be null and a body can be empty. Both become "{}", so parsing
            // still succeeds and the status check below decides the outcome.
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty().ifBlank { "{}" }
            // A non-JSON body throws JSONException here, which neither catch below handles, so it
            // reaches the caller's runCatching unchanged.
            val json = JSONObject(text)
            if (code !in 200..299) throw ApiException(code, json.optString("message", "Request failed ($code)"))
            json
        } catch (ex: ApiException) {
            // Server errors are rethrown as they are, so their status code and message survive.
            throw ex
        } catch (ex: IOException) {
            // Connection failures are reported with code 0 to tell them apart from HTTP status
            // errors.
            throw ApiException(0, "Unable to connect to Marketly. Check network.")
        } finally {
            // The connection is released on every path, including thrown errors.
            conn.disconnect()
        }
    }
}
