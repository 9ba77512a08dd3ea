/*
 * Stand-in for the TACS SDK's BleAdapterConfig (the SDK is not served): the GATT service and
 * characteristics BleConnectionLayer talks to. The ids of DEFAULT_CONFIG are placeholders of this
 * stand-in; the notification descriptor is the standard client characteristic configuration.
 */
package com.teldetec.secureaccess.ble;

import java.util.UUID;

public class BleAdapterConfig {

    public static final UUID NOTIFICATION_DESCRIPTOR_ID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final BleAdapterConfig DEFAULT_CONFIG = new BleAdapterConfig(
            UUID.fromString("6e400001-0000-4000-8000-000000000001"),
            UUID.fromString("6e400002-0000-4000-8000-000000000001"),
            UUID.fromString("6e400003-0000-4000-8000-000000000001"));

    private final UUID serviceId;
    private final UUID writeId;
    private final UUID notifyId;

    public BleAdapterConfig(UUID serviceId, UUID writeId, UUID notifyId) {
        this.serviceId = serviceId;
        this.writeId = writeId;
        this.notifyId = notifyId;
    }

    public UUID getServiceId() {
        return serviceId;
    }

    public UUID getWriteId() {
        return writeId;
    }

    public UUID getNotifyId() {
        return notifyId;
    }
}
