/*
 * Stand-in for the TACS SDK's ResponseMobileToSorcMessage (the SDK is not served): last CRAM step, the mobile's answer (b3) to the SORC's challenge.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.PTSMessage;

/** Bytes: id, response (16). */
public class ResponseMobileToSorcMessage extends PTSMessage {

    public static final int ID = 0x03;

    private byte[] response = new byte[16];

    public ResponseMobileToSorcMessage() {
        super(ID);
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    @Override
    public byte[] getMessageData() {
        return withId(response);
    }
}
