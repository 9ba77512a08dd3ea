/*
 * Identity Func1 over Boolean that returns each value as it is.
 */
package com.obreto.carsharefx.presentation.booking

import rx.functions.Func1

object PassThroughBoolean : Func1<Boolean, Boolean>{
    override fun call(bool: Boolean) =
            bool
}
