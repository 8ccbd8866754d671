package com.brarotec.mobile.auth

import com.brarotec.mobile.data.model.User

/** Who is signed in: user is null when signed out. */
data class AuthState(val user: User? = null)
