/*
 * Ignores the incoming Boolean and switches to the view's bluetoothGranted observable, so the
 * chain continues with whatever that emits.
 */
package com.obreto.carsharefx.presentation.booking

import rx.Observable
import rx.functions.Func1

internal class UnlockBluetoothCheck internal constructor(private val view: BookingView) : Func1<Boolean, Observable<out Boolean>> {
    override fun call(value: Boolean?): Observable<out Boolean> {
        return view.bluetoothGranted()
    }
}
