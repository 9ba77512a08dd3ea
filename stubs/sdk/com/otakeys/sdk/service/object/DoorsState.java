// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.object;

public enum DoorsState {
    LOCKED,
    UNLOCKED
}
