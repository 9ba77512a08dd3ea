/*
 * Hides the view's spinner whenever a lock result arrives, whether that result holds a success or
 * an error.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.functions.Action1

internal class HideLockDoorsSpinner internal constructor(private val view: BookingView) : Action1<Result<BookingViewState>> {
    override fun call(result: Result<BookingViewState>) {
        view.hideSpinner()
    }
}
