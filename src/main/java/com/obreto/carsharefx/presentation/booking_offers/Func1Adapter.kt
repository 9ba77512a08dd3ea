/*
 * Untyped RxJava Func1 that returns whatever the wrapped Kotlin lambda returns for each value.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func1

internal class Func1Adapter(private val function: (Any?) -> Any?) : Func1<Any?, Any?> {
    override fun call(value: Any?): Any? {
        return function(value)
    }
}
