/*
 * Holds what the profile overview screen renders: configuration is required, while user, vehicle
 * pool and voucher info default to null until supplied.
 */
package com.obreto.carsharefx.presentation.profile_overview

import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.user.model.User

data class ProfileOverviewViewModel(val configuration: Configuration,
                                    val user: User? = null,
                                    val vehiclePool: VehiclePoolInfo? = null,
                                    val voucher: VoucherUserInfo? = null
) : ViewModel
