/*
 * Identity predicate: a refresh flag passes only when it is true.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func1

internal object RefreshFilter : Func1<Boolean, Boolean> {
    override fun call(refresh: Boolean): Boolean {
        return refresh
    }
}
