/*
 * Returns the flag unchanged, so as a predicate only true passes.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func1

internal object CurrentTimeFilter : Func1<Boolean, Boolean> {
    override fun call(value: Boolean): Boolean {
        return value
    }
}
