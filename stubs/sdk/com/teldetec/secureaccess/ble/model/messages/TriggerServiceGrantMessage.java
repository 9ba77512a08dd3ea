/*
 * Stand-in for the TACS SDK's TriggerServiceGrantMessage (the SDK is not served): asks the SORC to run a service grant (lock, unlock, status, ...).
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.PTSMessage;

/** Bytes: id, service grant id (2, big endian). */
public class TriggerServiceGrantMessage extends PTSMessage {

    public static final int ID = 0x10;

    private final short serviceGrantId;

    public TriggerServiceGrantMessage(short serviceGrantId) {
        super(ID);
        this.serviceGrantId = serviceGrantId;
    }

    public short getServiceGrantId() {
        return serviceGrantId;
    }

    @Override
    public byte[] getMessageData() {
        return withId(new byte[]{(byte) (serviceGrantId >> 8), (byte) serviceGrantId});
    }
}
