/*
 * Identity predicate: a recreate flag passes only when it is true.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func1

internal object ReCreateFilter : Func1<Boolean, Boolean> {
    override fun call(create: Boolean): Boolean {
        return create
    }
}
