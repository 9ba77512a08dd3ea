/*
 * Wraps the mapped connection status of each Bluetooth state in a successful Result, as an RxJava
 * Func1 for use in map operators.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.vehicle.model.VehicleConnectionStatus
import com.otakeys.sdk.service.ble.enumerator.BluetoothState

import rx.functions.Func1

internal object ConnectionStatusResultMapper : Func1<BluetoothState, Result<VehicleConnectionStatus>> {
    override fun call(state: BluetoothState) =
        Result.success(BluetoothStateMapper(state))
}
