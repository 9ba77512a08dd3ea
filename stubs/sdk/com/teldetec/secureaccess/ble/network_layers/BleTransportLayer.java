/*
 * Stand-in for the TACS SDK's BleTransportLayer (the SDK is not served): carries SecurityLayer's
 * bytes over a ConnectionInterface (BleConnectionLayer on a device) and reports the link's events
 * back as SORC states. A message must fit into one write (the link's data size).
 */
package com.teldetec.secureaccess.ble.network_layers;

import com.teldetec.secureaccess.ble.SorcInterface;
import com.teldetec.secureaccess.ble.SorcInterface.SorcErrorCode;
import com.teldetec.secureaccess.ble.SorcInterface.SorcStatusCode;

public class BleTransportLayer implements ConnectionInterface.ConnectionLayerCallback {

    interface TransportLayerCallback {

        void receiveData(byte[] data);

        void onConnectionStateChanged(SorcStatusCode status, SorcErrorCode errorCode);

        void onError(SorcInterface.InterfaceErrorCode code);

        void onMessageSent();

        void onSignalStrengthChange(int signalStrength);
    }

    private final ConnectionInterface connection;
    private TransportLayerCallback callback;

    BleTransportLayer(ConnectionInterface connection) {
        this.connection = connection;
        connection.setCallback(this);
    }

    void setTransportLayerCallback(TransportLayerCallback callback) {
        this.callback = callback;
    }

    void openConnection() {
        callback.onConnectionStateChanged(SorcStatusCode.CONNECTING, SorcErrorCode.NO_ERROR);
        connection.connectAsync();
    }

    void closeConnection() {
        connection.disconnectAsync();
    }

    int getMaximumSorcMessageSize() {
        return connection.getMaxDataSize();
    }

    void sendData(byte[] data) {
        connection.writeDataAsync(data);
    }

    @Override
    public void onConnected() {
        callback.onConnectionStateChanged(SorcStatusCode.CONNECTED, SorcErrorCode.NO_ERROR);
    }

    @Override
    public void onDisconnected() {
        callback.onConnectionStateChanged(SorcStatusCode.REMOVED, SorcErrorCode.NO_ERROR);
    }

    @Override
    public void onError(SorcInterface.InterfaceErrorCode errorCode) {
        callback.onError(errorCode);
    }

    @Override
    public void onWriteDone() {
        callback.onMessageSent();
    }

    @Override
    public void onDataReceived(byte[] data) {
        callback.receiveData(data);
    }

    @Override
    public void onSignalStrengthChange(int signalStrength) {
        callback.onSignalStrengthChange(signalStrength);
    }
}
