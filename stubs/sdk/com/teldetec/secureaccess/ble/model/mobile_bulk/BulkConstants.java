/*
 * Stand-in for the TACS SDK's BulkConstants (the SDK is not served): bulk types and the response
 * codes a SORC answers a bulk with.
 */
package com.teldetec.secureaccess.ble.model.mobile_bulk;

public final class BulkConstants {

    private BulkConstants() { }

    public enum BulkType {
        CONFIG_BULK(1),
        APPLY_BULK(2);

        private final int typeId;

        BulkType(int typeId) {
            this.typeId = typeId;
        }

        public int getTypeId() {
            return typeId;
        }
    }

    public enum BulkResponseCode {
        CONFIG_UPDATE_SUCCESS(0),
        APPLY_UPDATE_SUCCESS(1),
        APPLY_UPDATE_DISCARDED(2),
        APPLY_UPDATE_FAILURE(3),
        BULK_METADATA_ERROR(4);

        private final int code;

        BulkResponseCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
