package com.brarotec.mobile.navigation

import androidx.navigation.NavHostController
import com.brarotec.mobile.auth.AuthState
import com.brarotec.mobile.data.model.UserRoles
import com.brarotec.mobile.ui.admin.dashboard.AdminDashboardViewModel

/**
 * Guards the admin dashboard entry. A platform admin, or any role that is neither store owner nor
 * customer, loads the dashboard.
 */
internal fun routeAdminDashboardEntry(
    auth: AuthState,
    navController: NavHostController,
    adminDashboardViewModel: AdminDashboardViewModel
) {
    val user = auth.user
    when {
        user == null -> {
            // Clearing the whole back stack keeps back from reaching signed-in screens.
            navController.navigate("login") { popUpTo(0) { inclusive = true } }
        }
        // Admin wins, as in the seller dashboard's guard, so a role counting as both can't loop.
        UserRoles.isStoreOwner(user.role) && !UserRoles.isPlatformAdmin(user.role) -> {
            navController.navigate("seller_dashboard") {
                // Removing admin_dashboard keeps back from returning here and repeating this
                // redirect.
                popUpTo("admin_dashboard") { inclusive = true }
            }
        }
        UserRoles.isCustomer(user.role) -> {
            navController.navigate("home") {
                popUpTo("admin_dashboard") { inclusive = true }
            }
        }
        else -> adminDashboardViewModel.loadDashboard()
    }
}
