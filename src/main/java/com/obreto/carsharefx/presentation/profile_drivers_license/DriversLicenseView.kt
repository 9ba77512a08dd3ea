/*
 * View contract: verify clicks arrive as Booleans and only true ones act, plus a way to open a
 * URL.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license

import com.obreto.carsharefx.presentation.core.ObservableView
import rx.Observable

interface DriversLicenseView : ObservableView<DriversLicenseViewModel> {
    fun verifyDriversLicenseClicked(): Observable<Boolean>

    fun openVerificationLink(url: String)
}
