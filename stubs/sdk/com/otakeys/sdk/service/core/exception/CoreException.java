// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.core.exception;

/** Thrown when a vehicle call is made without an open session. */
public class CoreException extends Exception {
    public CoreException(String message) {
        super(message);
    }
}
