package com.brarotec.mobile.data.model

import java.io.IOException

/** A failed API call: the HTTP status, or 0 when no server answered, and the message to show. */
class ApiException(val code: Int, message: String) : IOException(message)
