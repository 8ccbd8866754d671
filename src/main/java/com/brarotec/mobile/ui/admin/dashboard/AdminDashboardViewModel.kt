/*
 * Binds the shared dashboard view model to the admin repository's dashboard call.
 */
package com.brarotec.mobile.ui.admin.dashboard

import com.brarotec.mobile.data.repository.AdminRepository
import com.brarotec.mobile.ui.dashboard.DashboardViewModel

class AdminDashboardViewModel(repository: AdminRepository) : DashboardViewModel(repository::getDashboard)
