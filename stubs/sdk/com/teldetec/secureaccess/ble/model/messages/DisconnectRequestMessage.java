/*
 * Stand-in for the TACS SDK's DisconnectRequestMessage (the SDK is not served): the SORC asks the mobile to disconnect. Bytes: id.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.STPMessage;

public class DisconnectRequestMessage extends STPMessage {

    public static final int ID = 0x08;

    public DisconnectRequestMessage() {
        super(ID);
    }
}
