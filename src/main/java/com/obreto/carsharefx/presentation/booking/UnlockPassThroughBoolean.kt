/*
 * Returns the given Boolean unchanged, including null.
 */
package com.obreto.carsharefx.presentation.booking

import rx.functions.Func1

internal object UnlockPassThroughBoolean : Func1<Boolean, Boolean> {
    override fun call(value: Boolean?): Boolean? {
        return value
    }
}
