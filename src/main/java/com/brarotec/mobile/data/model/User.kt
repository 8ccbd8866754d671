/*
 * A user carries only a role string, which UserRoles matches against the API's role names,
 * ignoring case.
 */
package com.brarotec.mobile.data.model

data class User(val role: String)

/** The roles that the API gives users, compared without regard to case. */
object UserRoles {
    fun isPlatformAdmin(role: String) = role.equals("platform_admin", ignoreCase = true)

    fun isStoreOwner(role: String) = role.equals("store_owner", ignoreCase = true)

    fun isCustomer(role: String) = role.equals("customer", ignoreCase = true)
}
