/*
 * State that starts with no user and is replaced whole by each successful profile fetch; it also
 * serves as a view model.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license

import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.user.model.User

data class DriversLicenseViewState(val user: User? = null) : ViewState(), ViewModel
