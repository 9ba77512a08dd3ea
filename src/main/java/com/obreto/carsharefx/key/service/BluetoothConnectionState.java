package com.obreto.carsharefx.key.service;

/**
 * Declaration order fixes ordinal(), so reordering changes any ordinal that is stored or compared.
 */
public enum BluetoothConnectionState {
    DISCONNECTED,
    SCANNING,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
