/*
 * Stand-in for the TACS SDK's BlobAckMessage (the SDK is not served): the SORC took the transferred blob. Bytes: id.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.STPMessage;

public class BlobAckMessage extends STPMessage {

    public static final int ID = 0x06;

    public BlobAckMessage() {
        super(ID);
    }
}
