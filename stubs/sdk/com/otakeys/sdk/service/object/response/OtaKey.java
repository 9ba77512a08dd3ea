// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.object.response;

/**
 * A key as the service last reported it: otaId is the key server's id, extId the id the booking
 * system gave the key. Enabled keys can be switched to; the key switched to is the one in use.
 */
public class OtaKey {
    private final Long otaId;
    private final String extId;
    private final boolean enabled;
    private final boolean used;

    public OtaKey(Long otaId, String extId, boolean enabled, boolean used) {
        this.otaId = otaId;
        this.extId = extId;
        this.enabled = enabled;
        this.used = used;
    }

    public Long getOtaId() {
        return otaId;
    }

    public String getExtId() {
        return extId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isUsed() {
        return used;
    }
}
