/*
 * Stand-in for the TACS SDK's SorcInterface (the SDK is not served): the connection to one
 * vehicle's SORC. It opens the session with a lease token and its blob, queues service grants and
 * hands each result to the registered interceptors (the first that consumes it wins; others go to
 * the listener), and tells them of disconnects. There is no radio here: the session is the first
 * commit's MockSessionLayer, the simulated vehicle, which also learns the lease so that it answers
 * grants outside the lease's time frame with INVALID_TIME_FRAME.
 */
package com.teldetec.secureaccess.ble;

import com.teldetec.secureaccess.ble.mock.MockSessionLayer;
import com.teldetec.secureaccess.ble.model.lease.LeaseToken;
import com.teldetec.secureaccess.ble.model.lease.LeaseTokenBlob;
import com.teldetec.secureaccess.ble.model.mobile_bulk.MobileBulkResponse;
import com.teldetec.secureaccess.ble.network_layers.SessionInterface;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SorcInterface implements SessionInterface.BleSessionCallback {

    public enum InterfaceErrorCode {
        UNAVAILABLE,
        DEVICE_DEACTIVATED,
        PERMISSION_ERROR,
        DEVICE_ERROR
    }

    public enum ServiceGrantResultCode {
        SUCCESS,
        PENDING,
        FAILED,
        DENIED,
        INVALID_TIME_FRAME
    }

    public enum SorcErrorCode {
        NO_ERROR,
        BT_INTERFACE_GONE,
        CONNECT_FINAL_FAIL,
        REMOTE_GONE,
        SECURITY_ERROR,
        LEASE_EXPIRED
    }

    public enum SorcStatusCode {
        UNAVAILABLE,
        AVAILABLE,
        CONNECTING,
        CRAM_STAGE,
        BLOB_TRANSFER,
        CONNECTED,
        DISCONNECTING,
        REMOVED,
        ERROR
    }

    public static final class SorcStatus {
        private final UUID sorcId;
        private final SorcStatusCode sorcStatus;

        SorcStatus(UUID sorcId, SorcStatusCode sorcStatus) {
            this.sorcId = sorcId;
            this.sorcStatus = sorcStatus;
        }

        public UUID getSorcId() {
            return sorcId;
        }

        public SorcStatusCode getSorcStatus() {
            return sorcStatus;
        }
    }

    private final SessionInterface.BleSessionCallback listener;
    private final SorcInterfaceConfig config;
    private final SessionInterface session;
    private final List<SorcInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private volatile SorcStatus currentSorc;

    /**
     * @param listener hears connection changes, errors and the results no interceptor consumed.
     */
    public SorcInterface(SessionInterface.BleSessionCallback listener, SorcInterfaceConfig config) {
        this.listener = listener;
        this.config = config;
        this.session = new MockSessionLayer(this, config);
    }

    public void configureInterceptor(SorcInterceptor interceptor, SorcInterceptor.Action action) {
        if (action == SorcInterceptor.Action.REGISTER && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    /** The SORC last connected or being connected to, or null before the first connect. */
    public SorcStatus getCurrentSorc() {
        return currentSorc;
    }

    public void connect(LeaseToken leaseToken, LeaseTokenBlob blob) {
        currentSorc = new SorcStatus(leaseToken.getSorcId(), SorcStatusCode.AVAILABLE);
        config.getMockConfig().lease = leaseToken;
        session.openConnection(null, leaseToken, blob);
    }

    public void disconnect() {
        session.closeConnection();
    }

    /** A grant while not connected is answered at once as FAILED "Not connected", as the SDK does. */
    public void enqueueServiceGrant(short serviceGrantId) {
        SorcStatus sorc = currentSorc;
        if (sorc == null || sorc.getSorcStatus() != SorcStatusCode.CONNECTED) {
            onServiceGrantResult(serviceGrantId, ServiceGrantResultCode.FAILED, "Not connected");
            return;
        }
        session.enqueueServiceGrant(serviceGrantId);
    }

    @Override
    public void onConnectionStateChanged(SorcStatusCode status, SorcErrorCode errorCode) {
        SorcStatus sorc = currentSorc;
        currentSorc = new SorcStatus(sorc == null ? null : sorc.getSorcId(), status);
        if (status == SorcStatusCode.REMOVED || status == SorcStatusCode.ERROR) {
            for (SorcInterceptor interceptor : interceptors) {
                interceptor.handleDisconnect();
            }
        }
        listener.onConnectionStateChanged(status, errorCode);
    }

    @Override
    public void onServiceGrantResult(short serviceGrantId, ServiceGrantResultCode resultCode, String resultData) {
        for (SorcInterceptor interceptor : interceptors) {
            if (interceptor.consumeServiceGrantResult(serviceGrantId, resultCode, resultData)) {
                return;
            }
        }
        listener.onServiceGrantResult(serviceGrantId, resultCode, resultData);
    }

    @Override
    public void onError(InterfaceErrorCode errorCode) {
        listener.onError(errorCode);
    }

    @Override
    public void onSignalStrengthChange(int signalStrength) {
        listener.onSignalStrengthChange(signalStrength);
    }

    @Override
    public void onBulkResponse(MobileBulkResponse response) {
        listener.onBulkResponse(response);
    }
}
