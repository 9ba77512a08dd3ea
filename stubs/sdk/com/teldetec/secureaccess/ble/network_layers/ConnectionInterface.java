/*
 * Stand-in for the TACS SDK's ConnectionInterface (the SDK is not served): the link to a BLE
 * device that BleConnectionLayer implements and BleTransportLayer uses, with its states and the
 * callback it reports to.
 */
package com.teldetec.secureaccess.ble.network_layers;

import com.teldetec.secureaccess.ble.SorcInterface;

public interface ConnectionInterface {

    void setCallback(ConnectionLayerCallback callback);

    void connectAsync();

    void disconnectAsync();

    boolean writeDataAsync(byte[] data);

    int getMaxDataSize();

    enum LayerState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    interface ConnectionLayerCallback {

        void onConnected();

        void onDisconnected();

        void onError(SorcInterface.InterfaceErrorCode errorCode);

        void onWriteDone();

        void onDataReceived(byte[] data);

        void onSignalStrengthChange(int signalStrength);
    }
}
