/*
 * Wraps a Kotlin function as an RxJava Action1 and passes each value to it.
 */
package com.obreto.carsharefx.presentation.booking

import rx.functions.Action1

class Action1Adapter<T>(private val function: (T?) -> Unit): Action1<T> {
    override fun call(value: T) {
        function(value)
    }
}
