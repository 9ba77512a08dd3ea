// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.api.enumerator;

/** The key server environments the app can choose from. */
public enum Url {
    LOCALHOST,
    QA,
    PRODUCTION,
    SANDBOX
}
