/*
 * Stand-in for the TACS SDK's MessageParser (the SDK is not served): reads a message from the SORC
 * by its first byte. Bytes after a message's own fields (cipher padding) are ignored.
 */
package com.teldetec.secureaccess.ble.utils;

import com.teldetec.secureaccess.ble.model.STPMessage;
import com.teldetec.secureaccess.ble.model.messages.BadResponseChallengeSorcToMobileMessage;
import com.teldetec.secureaccess.ble.model.messages.BlobAckMessage;
import com.teldetec.secureaccess.ble.model.messages.BlobRequestMessage;
import com.teldetec.secureaccess.ble.model.messages.DisconnectRequestMessage;
import com.teldetec.secureaccess.ble.model.messages.ResponseChallengeSorcToMobileMessage;

public final class MessageParser {

    private MessageParser() { }

    public static STPMessage parseMessage(byte[] data) {
        int id = ByteUtils.readUInt8(data[0]);
        switch (id) {
            case ResponseChallengeSorcToMobileMessage.ID:
                return new ResponseChallengeSorcToMobileMessage(data);
            case BadResponseChallengeSorcToMobileMessage.ID:
                return new BadResponseChallengeSorcToMobileMessage(data);
            case BlobAckMessage.ID:
                return new BlobAckMessage();
            case BlobRequestMessage.ID:
                return new BlobRequestMessage(data);
            case DisconnectRequestMessage.ID:
                return new DisconnectRequestMessage();
            default:
                return new STPMessage(id);
        }
    }
}
