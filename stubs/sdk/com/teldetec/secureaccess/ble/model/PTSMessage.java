/*
 * Stand-in for the TACS SDK's PTSMessage (the SDK is not served): a message from the phone to the
 * SORC; getMessageData gives its bytes, the message id first.
 */
package com.teldetec.secureaccess.ble.model;

public abstract class PTSMessage extends SorcMessage {

    protected PTSMessage(int messageId) {
        super(messageId);
    }

    public abstract byte[] getMessageData();

    /** The message id followed by the payload. */
    protected byte[] withId(byte[] payload) {
        byte[] data = new byte[payload.length + 1];
        data[0] = (byte) getMessageId();
        System.arraycopy(payload, 0, data, 1, payload.length);
        return data;
    }
}
