/*
 * Returns each boolean unchanged; if used as a filter, only true values pass.
 */
package com.obreto.carsharefx.presentation.booking

import rx.functions.Func1

internal object CheckInBooleanPassthrough : Func1<Boolean, Boolean> {

    override fun call(b: Boolean): Boolean {
        return b
    }
}
