/*
 * Binds the shared dashboard view model to the seller repository's dashboard call.
 */
package com.brarotec.mobile.ui.seller.dashboard

import com.brarotec.mobile.data.repository.SellerRepository
import com.brarotec.mobile.ui.dashboard.DashboardViewModel

class SellerDashboardViewModel(repository: SellerRepository) : DashboardViewModel(repository::getDashboard)
