/*
 * Stand-in for the TACS SDK's SorcMessage (the SDK is not served): a message between the mobile
 * and the vehicle's SORC, identified by its first byte on the wire.
 */
package com.teldetec.secureaccess.ble.model;

public abstract class SorcMessage {

    private final int messageId;

    protected SorcMessage(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
