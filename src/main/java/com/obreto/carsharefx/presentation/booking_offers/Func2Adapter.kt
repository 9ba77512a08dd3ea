/*
 * Untyped RxJava Func2 that passes both arguments to the wrapped lambda and returns its result.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func2

internal class Func2Adapter(private val function: (Any?, Any?) -> Any?) : Func2<Any?, Any?, Any?> {
    override fun call(t1: Any?, t2: Any?): Any? {
        return function(t1, t2)
    }
}
