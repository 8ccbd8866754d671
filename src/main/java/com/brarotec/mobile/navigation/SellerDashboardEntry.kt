/*
 * Checks the user before the seller dashboard opens: no user goes to login, a platform admin to
 * the admin dashboard, a customer to home, and any other role loads the dashboard.
 */
package com.brarotec.mobile.navigation

import androidx.navigation.NavHostController
import com.brarotec.mobile.auth.AuthState
import com.brarotec.mobile.data.model.UserRoles
import com.brarotec.mobile.ui.seller.dashboard.SellerDashboardViewModel

internal fun routeSellerDashboardEntry(
    auth: AuthState,
    navController: NavHostController,
    sellerDashboardViewModel: SellerDashboardViewModel
) {
    when (val user = auth.user) {
        null -> navController.navigate("login") { popUpTo(0) { inclusive = true } }
        else -> when {
            // Admin is tested first, as in the admin guard, so a role that counts as both can't
            // bounce between dashboards.
            UserRoles.isPlatformAdmin(user.role) ->
                navController.navigate("admin_dashboard") {
                    // Popping seller_dashboard inclusively keeps Back from returning to this
                    // guard.
                    popUpTo("seller_dashboard") { inclusive = true }
                }
            UserRoles.isCustomer(user.role) ->
                navController.navigate("home") {
                    popUpTo("seller_dashboard") { inclusive = true }
                }
            else -> sellerDashboardViewModel.loadDashboard()
        }
    }
}
