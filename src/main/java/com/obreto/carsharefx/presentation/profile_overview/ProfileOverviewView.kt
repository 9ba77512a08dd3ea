/*
 * Exposes the profile overview screen's user events as streams for logout, adding a vehicle pool
 * and redeeming a voucher, with ProfileOverviewViewModel as its render type.
 */
package com.obreto.carsharefx.presentation.profile_overview

import com.obreto.carsharefx.presentation.core.ObservableView
import com.obreto.carsharefx.user.model.VehiclePool

import rx.Observable

interface ProfileOverviewView : ObservableView<ProfileOverviewViewModel> {

    fun logoutClicked(): Observable<Boolean>

    val addVehiclePoolStream: Observable<VehiclePool>

    val voucherRedemptionStream: Observable<String>
}
