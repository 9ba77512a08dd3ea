/*
 * Model handed to the view; its user stays null while the view state holds none.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license

import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.user.model.User

data class DriversLicenseViewModel(val user: User?) : ViewModel
