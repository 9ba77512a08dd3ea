/*
 * Five link states, including the transitional scanning, connecting and disconnecting states.
 */
package com.obreto.carsharefx.vehicle.model;

public enum VehicleConnectionStatus {
    DISCONNECTED,
    SCANNING,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
