/*
 * A view model that runs whatever load function it is given and exposes the outcome as Compose
 * state, so screens recompose when it arrives.
 */
package com.brarotec.mobile.ui.dashboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Loads a dashboard from the API and holds its data, or the failure's message, for its screen. */
open class DashboardViewModel(private val load: suspend () -> Result<JSONObject>) : ViewModel() {
    var dashboard by mutableStateOf<JSONObject?>(null)
        private set
    var error by mutableStateOf<String?>(null)
        private set

    /**
     * Each call starts a new load in viewModelScope, which is cancelled when the view model is
     * cleared. A failure sets only error, so a previously loaded dashboard stays visible beside
     * the message.
     */
    fun loadDashboard() {
        viewModelScope.launch {
            load().onSuccess { dashboard = it; error = null }.onFailure { error = it.message }
        }
    }
}
