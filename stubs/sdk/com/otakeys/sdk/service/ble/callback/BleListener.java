// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.ble.callback;

import com.otakeys.sdk.service.ble.enumerator.BluetoothState;
import com.otakeys.sdk.service.object.response.OtaOperation;
import com.otakeys.sdk.service.object.response.OtaState;

/** Told of every change of the connection to the vehicle and of every action the vehicle performed. */
public interface BleListener {
    void onBluetoothStateChanged(BluetoothState newState, BluetoothState previousState);

    void onActionPerformed(OtaOperation operation, OtaState state);
}
