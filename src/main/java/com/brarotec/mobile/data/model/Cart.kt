/*
 * Models a cart: each line's totals and savings are derived from its own fields, and the server or
 * repository fills in the cart-wide sums, fees and flags.
 */
package com.brarotec.mobile.data.model

/**
 * Example: price 200, discountPrice 150 and quantity 2 give totalPrice 300 and savings 100. A
 * discountPrice of 250 still sets the unit price, giving 500, but savings is 0.
 */
data class CartItem(
    val cartItemId: String,
    val productId: String,
    val name: String,
    val thumbnail: String?,
    val price: Double,
    val discountPrice: Double?,
    val quantity: Int,
    val storeId: String?,
    val storeName: String?,
    val storeBadge: String,
    val brand: String?,
    val isAvailable: Boolean,
    val availabilityMessage: String,
    val maxAvailableQuantity: Int
) {
    /** The unit price, discountPrice when set, times quantity. */
    val totalPrice: Double get() = (discountPrice ?: price) * quantity

    /** What a discount below price saves on this line; 0 otherwise. */
    val savings: Double get() = discountPrice?.takeIf { it < price }?.let { (price - it) * quantity } ?: 0.0
}

data class CartData(
    val cartId: String?,
    val items: List<CartItem>,
    val subtotal: Double,
    val platformFee: Double,
    val deliveryFee: Double,
    val discountAmount: Double,
    val totalAmount: Double,
    val couponCode: String?,
    val estimatedSavings: Double,
    val hasUnavailableItems: Boolean
)
