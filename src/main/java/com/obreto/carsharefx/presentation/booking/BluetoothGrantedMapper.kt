/*
 * Maps each incoming Boolean, whose value is ignored, to the view's bluetoothGranted observable.
 */
package com.obreto.carsharefx.presentation.booking

import rx.Observable
import rx.functions.Func1

class BluetoothGrantedMapper(val view: BookingView) : Func1<Boolean, Observable<out Boolean>> {
  override fun call(b: Boolean): Observable<out Boolean> = view.bluetoothGranted()
}
