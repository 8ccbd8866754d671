/*
 * Holds the API's base address and joins endpoint paths onto it.
 */
package com.brarotec.mobile.data.api

/** Where the shop API is. Runs and tests point baseUrl at their own server. */
object ApiConfig {
    var baseUrl = "http://localhost:8080"

    fun urlFor(endpoint: String) = baseUrl.trimEnd('/') + endpoint
}
