/*
 * Stand-in for the TACS SDK's BulkTransmitMessage (the SDK is not served): a bulk (config or apply) sent to the SORC, as MobileBulk.toMessage builds it.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.PTSMessage;

/** getMessageData is the bulk's data; type, bulk id and metadata travel beside it. */
public class BulkTransmitMessage extends PTSMessage {

    public static final int ID = 0x20;

    private final int type;
    private final byte[] bulkId;
    private final byte[] metadata;
    private final byte[] data;

    public BulkTransmitMessage(int type, byte[] bulkId, byte[] metadata, byte[] data) {
        super(ID);
        this.type = type;
        this.bulkId = bulkId;
        this.metadata = metadata;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getBulkId() {
        return bulkId;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    @Override
    public byte[] getMessageData() {
        return data;
    }
}
