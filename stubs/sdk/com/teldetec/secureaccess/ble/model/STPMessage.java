/*
 * Stand-in for the TACS SDK's STPMessage (the SDK is not served): a message from the SORC to the
 * phone, as MessageParser reads it. Ids without a class of their own stay plain STPMessages.
 */
package com.teldetec.secureaccess.ble.model;

public class STPMessage extends SorcMessage {

    public STPMessage(int messageId) {
        super(messageId);
    }
}
