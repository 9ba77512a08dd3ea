/*
 * Stand-in for the TACS SDK's KeyholderInterface (the SDK is not served): asks whether the
 * vehicle's keyholder is in place; the answer comes as TacsInterface.VehicleStatus.getKeyholderStatus.
 */
package com.teldetec.keyholder.mobile;

public interface KeyholderInterface {

    void queryKeyholderStatus();

    enum StatusCode {
        KEYHOLDER_DETECTED,
        KEYHOLDER_NOT_DETECTED,
        KEYHOLDER_NOT_INSTALLED,
        ERROR_KEYRING_LOOKUP_FAILED
    }

    final class KeyholderStatus {
        private final StatusCode statusCode;

        public KeyholderStatus(StatusCode statusCode) {
            this.statusCode = statusCode;
        }

        public StatusCode getStatusCode() {
            return statusCode;
        }
    }
}
