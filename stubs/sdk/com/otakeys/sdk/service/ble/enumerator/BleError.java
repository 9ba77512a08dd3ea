// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.ble.enumerator;

public enum BleError {
    OPERATION_IN_PROGRESS,
    BLUETOOTH_OFF,
    CONNECTION_ERROR,
    KEY_INVALID,
    KEY_INVALIDATED,
    KEY_DEPRECATED,
    KEY_TOO_EARLY,
    KEY_TOO_LATE,
    GRACE_PERIOD,
    NOT_CONNECTED,
    DEVICE_NOT_FOUND,
    TIME_OUT_ACTION,
    TIME_OUT_CONNECTION,
    TIME_OUT_VEHICLE_DATA,
    ALREADY_CONNECTED
}
