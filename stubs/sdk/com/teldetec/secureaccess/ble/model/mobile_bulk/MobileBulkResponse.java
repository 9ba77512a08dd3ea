/*
 * Stand-in for the TACS SDK's MobileBulkResponse (the SDK is not served): the SORC's answer to a
 * bulk as the session callback receives it.
 */
package com.teldetec.secureaccess.ble.model.mobile_bulk;

import com.teldetec.secureaccess.ble.model.messages.BulkResponseMessage;

public class MobileBulkResponse {

    private final String bulkId;
    private final String anchor;
    private final String revision;
    private final int responseCode;

    private MobileBulkResponse(String bulkId, String anchor, String revision, int responseCode) {
        this.bulkId = bulkId;
        this.anchor = anchor;
        this.revision = revision;
        this.responseCode = responseCode;
    }

    public static MobileBulkResponse fromMessage(BulkResponseMessage message) {
        return new MobileBulkResponse(message.getBulkId(), message.getAnchor(), message.getRevision(),
                message.getResponseCode());
    }
}
