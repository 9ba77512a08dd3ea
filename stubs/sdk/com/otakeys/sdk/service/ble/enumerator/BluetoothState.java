// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.ble.enumerator;

/** The state of the connection to the vehicle. */
public enum BluetoothState {
    SCANNING,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED
}
