/*
 * Ignores the Boolean input and returns the damage report of the state's booking, or null when
 * either the booking or its report is missing.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.DamageReport

import rx.functions.Func2

internal object ResolveDamageReport : Func2<Boolean, BookingViewState, DamageReport?> {
    override fun call(value: Boolean?, viewState: BookingViewState): DamageReport? {

        return viewState.booking?.damageReport

    }
}
