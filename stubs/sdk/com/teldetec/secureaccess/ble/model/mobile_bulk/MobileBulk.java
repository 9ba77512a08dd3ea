/*
 * Stand-in for the TACS SDK's MobileBulk (the SDK is not served): a bulk (type, id, metadata JSON,
 * data) for the SORC, turned into a BulkTransmitMessage by toMessage.
 */
package com.teldetec.secureaccess.ble.model.mobile_bulk;

import com.teldetec.secureaccess.ble.model.messages.BulkTransmitMessage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class MobileBulk {

    private final BulkConstants.BulkType type;
    private final UUID bulkId;
    private final String metadata;
    private final byte[] data;

    public MobileBulk(BulkConstants.BulkType type, UUID bulkId, String metadata, byte[] data) {
        this.type = type;
        this.bulkId = bulkId;
        this.metadata = metadata;
        this.data = data;
    }

    public BulkTransmitMessage toMessage() {
        byte[] rawId = ByteBuffer.allocate(16)
                .putLong(bulkId.getMostSignificantBits()).putLong(bulkId.getLeastSignificantBits()).array();
        return new BulkTransmitMessage(type.getTypeId(), rawId, metadata.getBytes(Charset.forName("US-ASCII")), data);
    }
}
