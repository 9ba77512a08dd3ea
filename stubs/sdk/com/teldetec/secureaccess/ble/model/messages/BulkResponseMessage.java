/*
 * Stand-in for the TACS SDK's BulkResponseMessage (the SDK is not served): the SORC's answer to a bulk: bulk id, config anchor and revision, response code.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.STPMessage;

public class BulkResponseMessage extends STPMessage {

    public static final int ID = 0x21;

    private final String bulkId;
    private final String anchor;
    private final String revision;
    private final int responseCode;

    private BulkResponseMessage(String bulkId, String anchor, String revision, int responseCode) {
        super(ID);
        this.bulkId = bulkId;
        this.anchor = anchor;
        this.revision = revision;
        this.responseCode = responseCode;
    }

    public static BulkResponseMessage newInstance(String bulkId, String anchor, String revision, int responseCode) {
        return new BulkResponseMessage(bulkId, anchor, revision, responseCode);
    }

    public String getBulkId() {
        return bulkId;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getRevision() {
        return revision;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
