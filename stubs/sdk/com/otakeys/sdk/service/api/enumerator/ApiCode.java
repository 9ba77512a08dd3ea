// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.api.enumerator;

/** Error codes of the key server. The return codes are the stand-in's own numbering. */
public enum ApiCode {
    ACCESS_DENIED(1),
    ERROR_KEY_ACCESS_DENIED_ID(2),
    ERROR_CLIENT_PUTBACK_KEY_NOT_ALLOW_LOCATION(3),
    ERROR_CLIENT_PUTBACK_KEY_NOT_ALLOW_ENGINE(4);

    private final int returnCode;

    ApiCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
