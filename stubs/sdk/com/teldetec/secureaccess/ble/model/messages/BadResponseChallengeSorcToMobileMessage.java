/*
 * Stand-in for the TACS SDK's BadResponseChallengeSorcToMobileMessage (the SDK is not served): the SORC refuses the challenge and names the blob message counter it holds.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.STPMessage;

import java.nio.ByteBuffer;

/** Bytes: id, blob message counter (4, big endian, unsigned). */
public class BadResponseChallengeSorcToMobileMessage extends STPMessage {

    public static final int ID = 0x04;

    private final long blobMessageCounter;

    public BadResponseChallengeSorcToMobileMessage(byte[] data) {
        super(ID);
        blobMessageCounter = ByteBuffer.wrap(data, 1, 4).getInt() & 0xFFFFFFFFL;
    }

    public long getBlobMessageCounter() {
        return blobMessageCounter;
    }
}
