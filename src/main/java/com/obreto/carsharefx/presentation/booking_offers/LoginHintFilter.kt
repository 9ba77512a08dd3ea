/*
 * Identity predicate on the flag: true passes and false is dropped.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func1

internal object LoginHintFilter : Func1<Boolean, Boolean> {
    override fun call(value: Boolean): Boolean {
        return value
    }
}
