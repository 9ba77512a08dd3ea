/*
 * Stand-in for the TACS SDK's BlobRequestMessage (the SDK is not served): a connected SORC asks for a newer blob than the counter it holds.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.STPMessage;

import java.nio.ByteBuffer;

/** Bytes: id, blob message counter (4, big endian, unsigned). */
public class BlobRequestMessage extends STPMessage {

    public static final int ID = 0x07;

    private final long blobMsgCounter;

    public BlobRequestMessage(byte[] data) {
        super(ID);
        blobMsgCounter = ByteBuffer.wrap(data, 1, 4).getInt() & 0xFFFFFFFFL;
    }

    public long getBlobMsgCounter() {
        return blobMsgCounter;
    }
}
