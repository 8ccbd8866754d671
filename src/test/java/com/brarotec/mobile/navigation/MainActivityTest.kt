/*
 * Drives MainActivity through sign-in states and routes against a MockWebServer. It checks each
 * dashboard's guard, the role redirects from home, dashboard loading and failure messages, and the
 * case-insensitive role checks.
 */
package com.brarotec.mobile.navigation

import com.brarotec.mobile.MainActivity
import com.brarotec.mobile.ServerTestBase
import com.brarotec.mobile.auth.AuthState
import com.brarotec.mobile.data.model.User
import com.brarotec.mobile.data.model.UserRoles
import com.brarotec.mobile.idleUntil
import com.brarotec.mobile.ui.dashboard.DashboardViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTestBase() {
    private lateinit var activity: MainActivity
    /**
     * The dispatcher reads this on every request, so a test can make the server fail before
     * anything is loaded.
     */
    private var serverDown = false

    @Before
    fun launch() {
        // Each dashboard answers with its own path, or with a failure while serverDown.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (serverDown) MockResponse().setResponseCode(503).setBody("""{"message":"down"}""")
                else MockResponse().setBody("""{"data":{"from":"${request.path}"}}""")
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // One looper pass lets the first composition and home's guard run.
        idleUntil { true }
    }

    /** Signs in with role (out when null), then opens route when given; gives the route shown. */
    private fun show(role: String?, route: String? = null): String? {
        // Replacing auth restarts the shown route's LaunchedEffect, since the effect is keyed on
        // auth.
        activity.auth = AuthState(role?.let { User(it) })
        idleUntil { true }
        // Navigates only after the auth change has settled, so the new route's guard sees the new
        // auth.
        route?.let { activity.navController.navigate(it) }
        idleUntil { true }
        return activity.navController.currentDestination?.route
    }

    /** Opens route signed out and with each role: other goes to its own route, owner gets path's data. */
    private fun assertGuarded(route: String, owner: String, other: Pair<String, String>, path: String, viewModel: () -> DashboardViewModel) {
        // Expected outcomes: signed out goes to login, the other role to its own dashboard, a
        // customer to home, and only the owner stays. The owner comes last so the final load is
        // the owner's.
        assertEquals("login", show(null, route))
        assertEquals(other.second, show(other.first, route))
        assertEquals("home", show("customer", route))
        assertEquals(route, show(owner, route))
        // Waits for the load that the owner's entry starts; the echoed "from" shows which endpoint
        // it used.
        idleUntil { viewModel().dashboard != null }
        assertEquals(path, viewModel().dashboard!!.getString("from"))
    }

    @Test
    fun adminDashboardEntryGuardsByRole() =
        assertGuarded("admin_dashboard", "platform_admin", "store_owner" to "seller_dashboard", "/admin/dashboard") { activity.adminDashboardViewModel }

    @Test
    fun sellerDashboardEntryGuardsByRole() =
        assertGuarded("seller_dashboard", "store_owner", "platform_admin" to "admin_dashboard", "/seller/dashboard") { activity.sellerDashboardViewModel }

    @Test
    fun signInOnHomeGoesToTheRolesDashboard() {
        assertEquals("home", show(null))
        assertEquals("home", show("customer"))
        assertEquals("admin_dashboard", show("platform_admin"))
        // As a customer on admin_dashboard, that route's guard sends the user back to home, so the
        // store owner's sign-in starts from home.
        show("customer")
        assertEquals("seller_dashboard", show("store_owner"))
    }

    @Test
    fun dashboardKeepsTheFailuresMessage() {
        // Set before sign-in, so the very first dashboard request already gets the 503.
        serverDown = true
        show("platform_admin")
        idleUntil { activity.adminDashboardViewModel.error != null }
        // error is expected to hold the body's message field, "down", not the status code.
        assertEquals("down", activity.adminDashboardViewModel.error)
    }

    @Test
    fun userRolesIgnoreCase() {
        // Mixed and upper case still match, while a different role does not.
        assertTrue(UserRoles.isPlatformAdmin("Platform_Admin"))
        assertTrue(UserRoles.isStoreOwner("STORE_OWNER"))
        assertTrue(UserRoles.isCustomer("customer"))
        assertFalse(UserRoles.isCustomer("store_owner"))
    }
}
