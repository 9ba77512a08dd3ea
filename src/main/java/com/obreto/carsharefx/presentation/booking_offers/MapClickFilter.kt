/*
 * Identity predicate for map clicks: only a true value passes.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func1

internal object MapClickFilter : Func1<Boolean, Boolean> {
    override fun call(value: Boolean): Boolean {
        return value
    }
}
