/*
 * Starts a phone dial from a damage report, but only when the report is present and its type is
 * TEL; otherwise nothing happens.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.DamageReport

import rx.functions.Action1

internal class DialDamageReport internal constructor(private val view: BookingView) : Action1<DamageReport?> {
    override fun call(damageReport: DamageReport?) {

        if (damageReport?.type == DamageReport.Type.TEL) {
            view.startDial(damageReport.number)
        }
    }
}
