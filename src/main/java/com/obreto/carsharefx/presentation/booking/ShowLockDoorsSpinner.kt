/*
 * Shows the spinner with the lock-doors loading string whenever a lock request result passes,
 * regardless of its content.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result

import rx.functions.Action1

internal class ShowLockDoorsSpinner internal constructor(private val view: BookingView) : Action1<Result<Void>> {
    override fun call(result: Result<Void>) {
        view.showSpinner(R.string.loading_lock_doors)
    }
}
