/*
 * Stand-in for the TACS SDK's BlobTransferMessage (the SDK is not served): carries the lease token blob to a SORC whose blob is older.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.PTSMessage;

/** Bytes: id, blob. */
public class BlobTransferMessage extends PTSMessage {

    public static final int ID = 0x05;

    private byte[] data = new byte[0];

    public BlobTransferMessage() {
        super(ID);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getMessageData() {
        return withId(data);
    }
}
