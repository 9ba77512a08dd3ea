/*
 * Wraps a Kotlin lambda as an RxJava Action1, forwarding each value to it.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Action1

internal class ActionAdapter(private val function: (Any?) -> Unit) : Action1<Any?> {
    override fun call(value: Any?) {
        function(value)
    }
}
