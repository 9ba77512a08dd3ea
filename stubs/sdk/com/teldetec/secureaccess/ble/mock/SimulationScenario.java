/*
 * Stand-in for the TACS SDK's SimulationScenario (the SDK is not served): the behaviours
 * MockSessionLayer can simulate.
 */
package com.teldetec.secureaccess.ble.mock;

public enum SimulationScenario {
    BLE_CONNECTS_IN_TIME,
    BLE_ERROR_NOT_SUPPORTED,
    BLE_ERROR_TURNED_OFF,
    BLE_ERROR_NO_PERMISSION,
    BLE_ERROR_TOO_MANY_ATTEMPTS,
    BLE_ERROR_KEY_DESTROYED,
    BLE_ERROR_BULK_TRANSFER_FAIL,
    BLE_ERROR_MODE_PRECONDITIONS
}
