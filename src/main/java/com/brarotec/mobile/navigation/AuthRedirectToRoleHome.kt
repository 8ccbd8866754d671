package com.brarotec.mobile.navigation

import androidx.navigation.NavHostController
import com.brarotec.mobile.auth.AuthState
import com.brarotec.mobile.data.model.UserRoles

/** Sends platform admins and store owners to their own dashboard, replacing home; other users stay. */
internal fun routeToRoleDashboard(auth: AuthState, navController: NavHostController) {
    // Without a signed-in user nothing happens, and the current screen stays.
    val user = auth.user ?: return
    when {
        // Admin is checked first, so a role that counts as both admin and store owner goes to the
        // admin dashboard.
        UserRoles.isPlatformAdmin(user.role) ->
            navController.navigate("admin_dashboard") { popUpTo("home") { inclusive = true } }
        UserRoles.isStoreOwner(user.role) ->
            navController.navigate("seller_dashboard") { popUpTo("home") { inclusive = true } }
        else -> Unit
    }
}
