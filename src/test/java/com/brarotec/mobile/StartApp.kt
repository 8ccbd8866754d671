/*
 * Runs the whole app once under Robolectric and reports where it landed and which dashboard data
 * or error it holds.
 */
package com.brarotec.mobile

import com.brarotec.mobile.auth.AuthState
import com.brarotec.mobile.data.api.ApiConfig
import com.brarotec.mobile.data.model.User
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start example (see the README): the host's part. It launches MainActivity under Robolectric
 * against the API at -Dapi, signed in as -Drole when one is given (in place of sign-in), and prints
 * the route shown and the dashboard loaded there.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        installAndroidHttp()
        // Without -Dapi, ApiConfig's default address stays.
        ApiConfig.baseUrl = System.getProperty("api", ApiConfig.baseUrl)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A missing or blank role leaves auth signed out.
        System.getProperty("role").orEmpty().ifBlank { null }?.let { activity.auth = AuthState(User(it)) }
        // A lambda, so each call reads the route as it is at that moment.
        val route = { activity.navController.currentDestination?.route }
        val dashboard = {
            when (route()) {
                "admin_dashboard" -> activity.adminDashboardViewModel.run { dashboard ?: error }
                "seller_dashboard" -> activity.sellerDashboardViewModel.run { dashboard ?: error }
                else -> "none"
            }
        }
        // Off the dashboards dashboard() is "none", never null, so the wait ends at once. On a
        // dashboard it waits for either data or an error message.
        idleUntil { dashboard() != null }
        println("route: ${route()}\ndashboard: ${dashboard()}")
    }
}
