/*
 * Hosts the app's navigation and builds the dashboard view models. Each route except login runs a
 * guard in a LaunchedEffect keyed on auth, so the guard runs when the route is shown and again
 * whenever auth is replaced. A guard gets the current auth and the nav controller, so it can
 * redirect; a dashboard guard also gets its view model, so it can start the load. Both view models
 * are built by factories over repositories that share one token store.
 */
package com.brarotec.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brarotec.mobile.auth.AuthState
import com.brarotec.mobile.data.repository.AdminRepository
import com.brarotec.mobile.data.repository.SellerRepository
import com.brarotec.mobile.navigation.routeAdminDashboardEntry
import com.brarotec.mobile.navigation.routeSellerDashboardEntry
import com.brarotec.mobile.navigation.routeToRoleDashboard
import com.brarotec.mobile.ui.admin.dashboard.AdminDashboardViewModel
import com.brarotec.mobile.ui.seller.dashboard.SellerDashboardViewModel
import com.brarotec.mobile.utils.SecureTokenStore

/** The app's start: the navigation host, whose routes run their guards on entry. */
class MainActivity : ComponentActivity() {
    /** Signed out until sign-in sets it; the shown route's guard runs again when it changes. */
    var auth by mutableStateOf(AuthState())
    /**
     * Assigned during the first composition, so reading it before setContent has composed throws;
     * callers from outside read it only after the activity is set up.
     */
    lateinit var navController: NavHostController
        private set
    /**
     * Lazy because an activity's context can't be used while its fields are initialized; the store
     * is first built when a view model factory runs.
     */
    private val tokenStore by lazy { SecureTokenStore(this) }
    /**
     * A factory is needed because the view model takes a repository; viewModels keeps the same
     * instance across configuration changes.
     */
    val adminDashboardViewModel by viewModels<AdminDashboardViewModel> {
        viewModelFactory { initializer { AdminDashboardViewModel(AdminRepository(tokenStore)) } }
    }
    val sellerDashboardViewModel by viewModels<SellerDashboardViewModel> {
        viewModelFactory { initializer { SellerDashboardViewModel(SellerRepository(tokenStore)) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberNavController returns the same controller on recomposition, so this
            // assignment doesn't replace it while the composition lives.
            navController = rememberNavController()
            // Launch always lands on home first, so home's guard decides where a signed-in user
            // goes.
            NavHost(navController, startDestination = "home") {
                // Has no content; it exists only as a redirect target.
                composable("login") {}
                composable("home") { LaunchedEffect(auth) { routeToRoleDashboard(auth, navController) } }
                composable("admin_dashboard") {
                    LaunchedEffect(auth) { routeAdminDashboardEntry(auth, navController, adminDashboardViewModel) }
                }
                composable("seller_dashboard") {
                    LaunchedEffect(auth) { routeSellerDashboardEntry(auth, navController, sellerDashboardViewModel) }
                }
            }
        }
    }
}
