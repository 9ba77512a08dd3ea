// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.api.enumerator;

/** The HTTP status of a failed key server call; the app only reports its name. */
public enum HttpStatus {
    UNAUTHORIZED,
    NOT_FOUND
}
