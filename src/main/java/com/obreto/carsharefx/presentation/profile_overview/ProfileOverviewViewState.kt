/*
 * Holds the profile screen's data: the user, the vehicle pool config, the pool entry state and the
 * voucher.
 */
package com.obreto.carsharefx.presentation.profile_overview

import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.user.model.User
import com.obreto.carsharefx.vehicle_pool.model.VehiclePoolConfig

/**
 * Every field has a default, so ProfileOverviewViewState() builds a state with nulls and an empty
 * VehiclePoolInfo.
 */
data class ProfileOverviewViewState(
    val user: User? = null,
    val vehiclePoolConfig: VehiclePoolConfig? = null,
    val vehiclePool: VehiclePoolInfo = VehiclePoolInfo(),
    val voucher: VoucherUserInfo? = null
) : ViewState()
